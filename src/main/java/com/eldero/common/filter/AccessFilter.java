/*
 * Servlet filter that decides per request whether the lowercased, trimmed servlet path may reach
 * the rest of the chain. Blocked requests are redirected to the 601 error page. Built-in white
 * suffixes are extended by white paths and extra black suffixes read from the comma-separated init
 * parameters in init. isAccessible checks its lists in a fixed order: white suffixes, then white
 * paths, then black suffixes. Anything not blacklisted passes.
 */
package com.eldero.common.filter;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @Desc 过滤器
 * @ClassName AccessFilter
 */
public class AccessFilter implements Filter
{

	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Prefixes compared with startsWith; filled only from the whitePath init parameter.
	 */
	private List<String> whitePaths = new ArrayList<String>();

	private List<String> blackSuffixes = new ArrayList<String>();

	private List<String> whiteSuffixes = new ArrayList<String>();

	public AccessFilter()
	{
		this.blackSuffixes.add(".jsp");
		this.blackSuffixes.add(".jspx");
		this.blackSuffixes.add(".sh");
		this.blackSuffixes.add(".php");
		this.blackSuffixes.add(".asp");
		this.blackSuffixes.add(".aspx");
		this.whiteSuffixes.add(".css");
		this.whiteSuffixes.add(".js");
		this.whiteSuffixes.add(".do");
		this.whiteSuffixes.add(".jpg");
		this.whiteSuffixes.add(".png");
		this.whiteSuffixes.add(".gif");
		this.whiteSuffixes.add(".bmp");
		this.whiteSuffixes.add(".jpeg");
		this.whiteSuffixes.add(".htm");
		this.whiteSuffixes.add(".html");
	}

	public void destroy()
	{
		this.whitePaths.clear();
		this.blackSuffixes.clear();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException
	{
		// Lowercased so it matches the lowercased configuration entries; "/A.JSP" is treated like
		// "/a.jsp".
		String url = ((HttpServletRequest) request).getServletPath().toLowerCase().trim();
		if (isAccessible(url))
		{
			// On redirect the chain is not continued, so no later filter or servlet sees the
			// request.
			chain.doFilter(request, response);
		}
		else
		{
			this.logger.warn("path:" + url + " is intercepted");
			((HttpServletResponse) response).sendRedirect(BaseInfo.getContextPath() + "/error/601.do");
		}
	}

	/**
	 * Order matters. "/x.jsp.do" passes because it ends with ".do" before any black check.
	 * "/upload/a.jsp" passes if "/upload" is a white path. "/a.jsp?x" style paths are blocked
	 * because black suffixes match anywhere in the path via contains, not only at the end.
	 */
	private boolean isAccessible(String url)
	{
		for (String string : this.whiteSuffixes)
		{
			if (url.endsWith(string))
			{
				return true;
			}
		}
		for (String string : this.whitePaths)
		{
			if (url.startsWith(string))
			{
				return true;
			}
		}
		for (String string : this.blackSuffixes)
		{
			if (StringUtil.contains(url, string))
			{
				return false;
			}
		}
		return true;
	}

	public void init(FilterConfig filterConfig) throws ServletException
	{
		String whitePathString = filterConfig.getInitParameter("whitePath");
		String blackSuffixString = filterConfig.getInitParameter("blackSuffix");

		// Lowercased to match the lowercased servlet path. White path entries are not trimmed, so
		// spaces after commas stay in the prefix.
		whitePathString = StringUtil.getString(whitePathString).toLowerCase();
		blackSuffixString = StringUtil.getString(blackSuffixString).toLowerCase();

		String[] whitePaths = StringUtil.split(whitePathString, ",");
		String[] blackSuffixs = StringUtil.split(blackSuffixString, ",");

		if (ArrayUtils.isNotEmpty(whitePaths))
		{
			for (String whitePath : whitePaths)
			{
				if (StringUtil.isNotEmpty(whitePath))
				{
					this.whitePaths.add(whitePath);
				}
			}
		}
		this.logger.info("whitePaths:" + this.whitePaths);
		this.logger.info("whiteSuffixs:" + this.whiteSuffixes);

		if (ArrayUtils.isNotEmpty(blackSuffixs))
		{
			for (String blackSuffix : blackSuffixs)
			{
				if (StringUtil.isNotEmpty(blackSuffix))
				{
					// Each entry has "." removed by removeString and is trimmed, then one leading
					// dot is added, so "php" and ".php" give the same entry.
					String string = StringUtil.removeString(blackSuffix, ".");
					string = StringUtil.trim(string);
					this.blackSuffixes.add("." + string);
				}
			}
		}
		this.logger.info("blackSuffixs:" + this.blackSuffixes);
	}
}
