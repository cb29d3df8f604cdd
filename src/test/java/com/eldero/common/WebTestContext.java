package com.eldero.common;

import javax.servlet.ServletContextEvent;

import java.io.File;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Starts the web app's root context as the container does, through BaseListener on a web root
 * (src/main/webapp, or a copy with other settings), without the servlet container.
 */
public class WebTestContext {

	public static WebApplicationContext start(String webRoot) {
		MockServletContext servletContext = new MockServletContext("file:" + new File(webRoot).getAbsolutePath(),
				new DefaultResourceLoader());
		servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/config/applicationContext.xml");
		new BaseListener().contextInitialized(new ServletContextEvent(servletContext));
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}

	/** the MVC servlet's context (WEB-INF/config/eldero-servlet.xml) over the root context */
	public static WebApplicationContext startMvc(String webRoot) {
		WebApplicationContext root = start(webRoot);
		XmlWebApplicationContext mvc = new XmlWebApplicationContext();
		mvc.setParent(root);
		mvc.setServletContext(root.getServletContext());
		mvc.setConfigLocation("/WEB-INF/config/eldero-servlet.xml");
		mvc.refresh();
		return mvc;
	}
}
