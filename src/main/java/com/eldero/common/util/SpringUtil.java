/*
 * Gives static code access to Spring beans, localized messages and the current servlet request.
 * Spring calls setApplicationContext on the component instance, which stores the context in a
 * static field. Every static method reads that field through getContext. Until the field is set,
 * getContext falls back to the root web application context found by ContextLoader.
 */
package com.eldero.common.util;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Spring 工具类：取bean、国际化消息、当前请求
 */
@Component
public class SpringUtil implements ApplicationContextAware {

	/**
	 * Shared by all callers; it stays null until Spring has injected this component.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	/**
	 * 容器中注册的上下文优先，其次是web容器的根上下文
	 */
	public static ApplicationContext getContext() {
		return context != null ? context : ContextLoader.getCurrentWebApplicationContext();
	}

	public static <T> T getBean(Class<T> type) {
		return getContext().getBean(type);
	}

	public static <T> T getBean(String name, Class<T> type) {
		return getContext().getBean(name, type);
	}

	/**
	 * 某类型的所有bean，无上下文时返回null
	 */
	public static <T> Collection<T> getBeans(Class<T> type) {
		ApplicationContext ctx = getContext();
		if (ctx == null) {
			return null;
		}
		Map<String, T> beans = ctx.getBeansOfType(type);
		return beans.values();
	}

	public static String getMessage(String key) {
		// The Object[] cast makes null the whole argument array rather than a single null
		// argument.
		return getMessage(key, (Object[]) null);
	}

	public static String getMessage(String key, Object... args) {
		Locale locale = LocaleContextHolder.getLocale();
		// The key is also passed as the default message, so a missing key returns the key itself
		// instead of throwing.
		return getContext().getMessage(key, args, key, locale);
	}

	/**
	 * 当前线程的请求，不在请求中时返回null
	 */
	public static HttpServletRequest getRequest() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Only servlet-backed request attributes carry an HttpServletRequest; any other kind also
		// falls through to null.
		if (attributes instanceof ServletRequestAttributes) {
			return ((ServletRequestAttributes) attributes).getRequest();
		}
		return null;
	}
}
