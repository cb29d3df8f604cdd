/*
 * Converts request text to a Date by trying each configured pattern in order with strict parsing.
 * It turns a Date back into text as "yyyy-MM-dd HH:mm:ss", and a null value into "".
 */
package com.eldero.common.util.mvc;

import com.eldero.common.util.DateUtil;
import com.eldero.common.util.StringUtil;

import java.beans.PropertyEditorSupport;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MvcDateConverter extends PropertyEditorSupport {

	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * 可能存在的日期格式，以数组形式按先后顺序给出
	 */
	private String[] dateFormats = null;

	public MvcDateConverter(String[] dfs) {
		dateFormats = dfs;
	}

	public void setAsText(String raw) throws IllegalArgumentException {
		Date date = null;
		if (StringUtil.isEmpty(raw)) {
			setValue(null);
		} else {
			try {
				// Strict, so "2020-01" is not read by "MM-dd" as month 2020.
				date = DateUtils.parseDateStrictly(raw, dateFormats);
			} catch (Exception e) {
				// Blank text becomes null. Text that matches no pattern is logged and also becomes
				// null instead of throwing, so no conversion error reaches the binder.
				logger.error("parseDate error", e);
			}
			setValue(date);
		}
	}

	public String getAsText() {
		Date date = (Date)getValue();
		return date != null?DateUtil.dateToString(date, "yyyy-MM-dd HH:mm:ss"):"";
	}
}
