/*
 * JSP tag that only collects progress bar attributes and always includes its body;
 * doStartTagInternal writes nothing itself.
 */
package com.eldero.common.view.progressbar;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * 实现进度条展示标签
 *
 */
public class ProgressbarTag extends RequestContextAwareTag {

	/**
	 * 进度条的容器ID
	 */
	private String id;	
	/**
	 * 进度条的唯一标识
	 */
	private String variable;	
	/**
	 * These attributes are stored as given and are only read back through their getters; nothing
	 * here converts or validates them.
	 */
	private String glob;	
	private String interval;	
	private String percent;	
	private String width;	
	private String height;	
	
	@Override
	protected int doStartTagInternal() throws Exception {
		return EVAL_BODY_INCLUDE;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The JSP attribute is named var but is kept in the field variable, so a page sets it with
	 * var="...".
	 */
	public String getVar() {
		return variable;
	}

	public void setVar(String var) {
		this.variable = var;
	}

	public String getGlob() {
		return glob;
	}

	public void setGlob(String glob) {
		this.glob = glob;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

}
