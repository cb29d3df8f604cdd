/*
 * Registers a Date property editor on each Spring data binder. The editor tries the built-in
 * patterns in list order, then any patterns added through setDateFormats. The list is copied to an
 * array on each initBinder call, so formats added later apply only to binders set up afterwards.
 */
package com.eldero.common.util.mvc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;
import org.springframework.web.context.request.WebRequest;

public class MvcDataBinder implements WebBindingInitializer {

	private List<String> dateFormats = null;

	public MvcDataBinder(){
		dateFormats = new ArrayList<String>();
		dateFormats.add("yyyy-MM-dd HH:mm:ss");
		dateFormats.add("yyyy-MM-dd HH:mm");
		dateFormats.add("yyyyMMdd-HHmmss");
		dateFormats.add("yyyy-MM-dd");
		dateFormats.add("MM-dd");
		dateFormats.add("HH:mm:ss");
		dateFormats.add("yyyy-MM");
	}

	public void initBinder(WebDataBinder binder, WebRequest request) {
		binder.registerCustomEditor(Date.class, new MvcDateConverter(dateFormats.toArray(new String[dateFormats.size()])));
	}

	/**
	 * 添加额外的日期格式
	 *
	 * @param dfs
	 */
	public void setDateFormats(List<String> dfs) {
		if (dfs != null) {
			dateFormats.addAll(dfs);
		}
	}
}
