package com.eldero.common.util.mvc;

import org.springframework.web.servlet.ModelAndView;

public class ForwardModelAndView extends  ModelAndView{

	public ForwardModelAndView() {
		super();
	}

	/**
	 * <code>viewName </code> 为完整路径的
	 *
	 * @param viewName
	 */
	public ForwardModelAndView(String viewName) {
		// The "forward:" prefix makes Spring forward on the server side. "/a/b.do" becomes
		// "forward:/a/b.do".
		super("forward:" + viewName);
	}

	/**
	 * <code>viewName </code> 为完整路径的
	 *
	 * @param viewName
	 */
	@Override
	public void setViewName(String viewName) {
		// The prefix is always added, so a name already starting with "forward:" gets it twice.
		super.setViewName("forward:" + viewName);
	}
}
