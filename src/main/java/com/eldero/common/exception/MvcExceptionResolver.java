/*
 * Maps exceptions thrown by Spring MVC handlers to error view names and optional HTTP status
 * codes. The configured mappings are matched against the exception's class hierarchy by substring,
 * and the closest match wins. If nothing matches, a default view is used when one is set. Excluded
 * exceptions get no view at all. doResolveException then sets the status looked up for the chosen
 * view and exposes the exception in the model. Returning null leaves the exception to the next
 * resolver in Spring's chain.
 */
package com.eldero.common.exception;

import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.AbstractHandlerExceptionResolver;
import org.springframework.web.util.WebUtils;

/**
 * @ClassName MvcExceptionResolver
 */
public class MvcExceptionResolver extends AbstractHandlerExceptionResolver
{
	public static final String DEFAULT_EXCEPTION_ATTRIBUTE = "exception";

	private Properties exceptionMappings;

	private String defaultErrorView;

	private Integer defaultStatusCode;

	/**
	 * Matched by substring of the fully qualified class name in determineViewName, so a match
	 * yields a null view.
	 */
	private List<String> excludedExceptions = new ArrayList<String>();

	private Map<String, Integer> statusCodes = new HashMap<String, Integer>();

	private List<String> mappedExceptionNames = null;

	private String exceptionAttribute = DEFAULT_EXCEPTION_ATTRIBUTE;

	public MvcExceptionResolver()
	{
		// Excluded from the start, so any exception whose class name contains this text is never
		// rendered by this resolver.
		this.excludedExceptions.add("ClientAbortException");
	}

	public void setExceptionMappings(Properties exceptionMappings)
	{
		this.exceptionMappings = exceptionMappings;
		// With null or empty mappings, mappedExceptionNames stays null and only defaultErrorView
		// can apply. The two fixed entries are put into the caller's own Properties object,
		// because the field holds that same reference.
		if (exceptionMappings != null && exceptionMappings.size() > 0)
		{
			this.exceptionMappings.put("MultipartException", "support/error/602");

			this.exceptionMappings.put("MethodArgumentTypeMismatchException", "support/error/603");
			this.mappedExceptionNames = new ArrayList<String>();
			Enumeration<?> propertyNames = this.exceptionMappings.propertyNames();
			String exceptionKey = null;
			while (propertyNames.hasMoreElements())
			{
				String exceptionMapping = (String) propertyNames.nextElement();
				if (StringUtil.equals("Exception", exceptionMapping))
				{
					exceptionKey = "Exception";
				}
				else
				{
					this.mappedExceptionNames.add(exceptionMapping);
				}
			}
			// The catch-all "Exception" key goes last because findMatchingViewName keeps the first
			// entry on a depth tie. For example, IllegalArgumentException matches both
			// "IllegalArgumentException" and "Exception" at depth 0, and the specific mapping
			// wins.
			if (StringUtil.isNotEmpty(exceptionKey))
			{
				this.mappedExceptionNames.add(exceptionKey);
			}
		}
	}

	public void setExcludedExceptions(List<String> excludedExceptions)
	{
		if (excludedExceptions != null && excludedExceptions.size() > 0)
		{
			this.excludedExceptions.addAll(excludedExceptions);
		}
	}

	public void setDefaultErrorView(String defaultErrorView)
	{
		this.defaultErrorView = defaultErrorView;
	}

	public void setStatusCodes(Properties statusCodes)
	{
		// Keys are view names, not exception names. A non-numeric value throws
		// NumberFormatException, and a null argument fails on the first call.
		Enumeration<?> viewNames = statusCodes.propertyNames();
		while (viewNames.hasMoreElements())
		{
			String viewName = (String) viewNames.nextElement();
			Integer statusCode = new Integer(statusCodes.getProperty(viewName));
			this.statusCodes.put(viewName, statusCode);
		}
	}

	public void addStatusCode(String viewName, int statusCode)
	{
		this.statusCodes.put(viewName, Integer.valueOf(statusCode));
	}

	public Map<String, Integer> getStatusCodesAsMap()
	{
		return Collections.unmodifiableMap(this.statusCodes);
	}

	public void setDefaultStatusCode(int defaultStatusCode)
	{
		this.defaultStatusCode = Integer.valueOf(defaultStatusCode);
	}

	public void setExceptionAttribute(String exceptionAttribute)
	{
		this.exceptionAttribute = exceptionAttribute;
	}

	protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response,
			Object handler, Exception ex)
	{
		String viewName = determineViewName(ex, request);
		if (viewName != null)
		{
			Integer statusCode = determineStatusCode(request, viewName);
			if (statusCode != null)
			{
				applyStatusCodeIfPossible(request, response, statusCode.intValue());
			}
			return getModelAndView(viewName, ex, request);
		}

		return null;
	}

	/**
	 * Exclusions are checked first, so an excluded exception returns null even when a mapping or
	 * default view exists.
	 */
	protected String determineViewName(Exception ex, HttpServletRequest request)
	{
		String viewName = null;

		if (this.excludedExceptions != null)
		{
			String exceptionClassName = ex.getClass().getName();
			for (String excludedEx : this.excludedExceptions)
			{
				if (StringUtil.contains(exceptionClassName, excludedEx))
				{
					return viewName;
				}
			}
		}

		if (this.mappedExceptionNames != null)
		{
			viewName = findMatchingViewName(ex);
		}

		if ((viewName == null) && (this.defaultErrorView != null))
		{
			if (this.logger.isDebugEnabled())
			{
				this.logger.debug("Resolving to default view '" + this.defaultErrorView
						+ "' for exception of type [" + ex.getClass().getName() + "]");
			}
			viewName = this.defaultErrorView;
		}
		return viewName;
	}

	protected String findMatchingViewName(Exception ex)
	{
		String viewName = null;
		String maxFitMappedException = null;
		int maxDepth = 2147483647;
		// Keeps the smallest non-negative depth; the strict comparison leaves the earlier entry in
		// place on ties. maxDepth starts at Integer.MAX_VALUE.
		for (String mappedException : this.mappedExceptionNames)
		{
			int depth = getDepth(mappedException, ex);
			if ((depth < 0) || (depth >= maxDepth))
			{
				continue;
			}
			maxDepth = depth;
			maxFitMappedException = mappedException;
			viewName = this.exceptionMappings.getProperty(mappedException);
		}
		if ((viewName != null) && (this.logger.isDebugEnabled()))
		{
			this.logger.debug("Resolving to view '" + viewName + "' for exception of type ["
					+ ex.getClass().getName() + "], based on exception mapping ["
					+ maxFitMappedException + "]");
		}

		return viewName;
	}

	protected int getDepth(String exceptionMapping, Exception ex)
	{
		return computeDepth(exceptionMapping, ex.getClass(), 0);
	}

	/**
	 * Walks up the superclass chain, one step per level, until a class name contains the mapping.
	 * It returns -1 only after Throwable fails to match. For example, mapping "RuntimeException"
	 * with an IllegalArgumentException: depth 0 fails, then RuntimeException matches at depth 1.
	 */
	private int computeDepth(String exceptionMapping, Class<?> exceptionClass, int depth)
	{
		if (!exceptionClass.getName().contains(exceptionMapping))
		{
			if (exceptionClass.equals(Throwable.class))
			{
				return -1;
			}
			depth = computeDepth(exceptionMapping, exceptionClass.getSuperclass(), depth + 1);
		}
		return depth;
	}

	protected Integer determineStatusCode(HttpServletRequest request, String viewName)
	{
		if (this.statusCodes.containsKey(viewName))
		{
			return this.statusCodes.get(viewName);
		}
		// May be null when no default status is set, in which case doResolveException leaves the
		// response status alone.
		return this.defaultStatusCode;
	}

	protected void applyStatusCodeIfPossible(HttpServletRequest request,
			HttpServletResponse response, int statusCode)
	{
		// Include requests are skipped because an included response cannot change the status of
		// the outer response.
		if (!WebUtils.isIncludeRequest(request))
		{
			if (this.logger.isDebugEnabled())
			{
				this.logger.debug("Applying HTTP status code " + statusCode);
			}
			response.setStatus(statusCode);
			// Also stores the code under the servlet error attribute so the error view can read it
			// as it would for a container error page.
			request.setAttribute("javax.servlet.error.status_code", Integer.valueOf(statusCode));
		}
	}

	protected ModelAndView getModelAndView(String viewName, Exception ex,
			HttpServletRequest request)
	{
		return getModelAndView(viewName, ex);
	}

	protected ModelAndView getModelAndView(String viewName, Exception ex)
	{
		ModelAndView mv = new ModelAndView(viewName);
		// Setting exceptionAttribute to null keeps the exception out of the model.
		if (this.exceptionAttribute != null)
		{
			if (this.logger.isDebugEnabled())
			{
				this.logger.debug("Exposing Exception as model attribute '" + this.exceptionAttribute
						+ "'");
			}
			mv.addObject(this.exceptionAttribute, ex);
		}
		return mv;
	}
}
