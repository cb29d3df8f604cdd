/*
 * Renders FreeMarker templates from the web application's /WEB-INF/templates into strings through
 * one shared Configuration. initFreemarker must run before processFTL, otherwise the null
 * configuration causes an exception that is logged and null is returned. setDebug switches how
 * often templates are reloaded, and the two-argument processFTL builds a one-entry model for the
 * map version.
 */
package com.eldero.common.util;

import freemarker.cache.MruCacheStorage;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FreemarkerUtil {
	
	private static final Log log = LogFactory.getLog(FreemarkerUtil.class);
	private static Configuration configuration = null;
	
	/**
	 * 初始化
	 * @param servletContext
	 */
	public static  void initFreemarker(ServletContext servletContext){
		// Later calls are no-ops, so the settings from the first call stay in effect.
		if(configuration == null){
			/** initialize **/
			configuration = new Configuration();
			configuration.setDefaultEncoding("utf-8"); // input
			configuration.setOutputEncoding("utf-8"); // output
			configuration.setServletContextForTemplateLoading(servletContext,"/WEB-INF/templates");
			configuration.setEncoding(Locale.getDefault(), "utf-8");
			// Up to 20 recently used templates are held strongly and up to 10000 softly.
			configuration.setCacheStorage(new MruCacheStorage(20, 10000));
			try {
				// With "0.##", 3.14159 renders as 3.14 and 1234.5 as 1234.5, with no grouping
				// separators.
				configuration.setNumberFormat("0.##");
				//设置 template 更新延时为1小时
				configuration.setSetting("template_update_delay", "3600");
				configuration.setSetting("whitespace_stripping", "true");
				configuration.setSetting("url_escaping_charset", "utf-8");
				configuration.setSetting("date_format", "yyyy-MM-dd");
				configuration.setSetting("time_format", "HH:mm:ss");
				// Classic compatibility renders null or missing values as empty text instead of
				// raising an error.
				configuration.setClassicCompatible(true);
				configuration.setSetting("datetime_format", "yyyy-MM-dd HH:mm:ss");
			} catch (TemplateException e) {
				log.error(e);
			}
		}
		
	}
	/**
	 * 开发调试设置 模板一直更新
	 * @param b 是调试
	 */
	public static  void setDebug(boolean b){
		try{
			if (configuration != null) {
				if (b) {
					// A delay of 0 checks templates for changes on every use, and 3600 restores
					// the one-hour default.
					configuration.setSetting("template_update_delay", "0");
				} else {
					configuration.setSetting("template_update_delay", "3600");
				}
			}
		}catch (TemplateException e) {
			log.error(e);
		}
	}
	
	/**
	 * 获得处理的模板。
	 * @param templateName 模板名字
	 * @param root 上下文
	 * @return string
	 */
	public static  String processFTL(String templateName, Map<String, ?> root) {

		StringWriter writer = new StringWriter();
		
		String returnStr = null;
		try {
			Template template = configuration.getTemplate(templateName);
			// A missing template, a parse error or a render error returns null after logging.
			template.process(root, writer);
			returnStr = writer.toString();
		} catch (Exception e) {
			log.error(e);
		} finally {
			try {
				writer.close();
			} catch (IOException e1) {
				log.warn(e1);
			}
		}
		return returnStr;
	}
	/**
	 * 获得处理的模版
	 * @param templateName
	 * @param key
	 * @param value
	 * @return string
	 */
	public static  String processFTL(
			String templateName, String key, Object value) {
		// Wraps a single variable so a template can be rendered without building a map by hand.
		Map<String, Object> model = new HashMap<String, Object>();
		model.put(key, value);
		return processFTL(templateName, model);
		
		
	}
	
}
