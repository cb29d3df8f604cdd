/*
 * Static helpers for controllers. They build byte-array download responses, save or read uploads,
 * write raw text, HTML, JSON or XML to the servlet response, manage cookies, and derive client IP
 * and context-prefixed paths. Methods that need the request take it from SpringUtil.getRequest()
 * rather than from a parameter. The four show methods delegate to render with a fixed content
 * type, so they get its UTF-8 and no-cache defaults. addCookie encodes values and getCookieValue
 * decodes them with the matching StringUtil pair.
 */
package com.eldero.common.util.mvc;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.FileUtil;
import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.multipart.MultipartFile;

/**
 * controller 层处理辅助工具
 */
public class ControllerUtil {

	private final static Log log = LogFactory.getLog(ControllerUtil.class);

	/**
	 * These are matched as substrings of the lower-cased User-Agent; "trident" covers IE versions
	 * whose agent string no longer contains "msie".
	 */
	private static final String ieUserAgents[] = { "msie","trident" };//判断 ie 浏览器的标识

	/**
	 * 获取 FileResource 的下载文件链接
	 *
	 * @param sourceFile
	 * @param downloadFileName
	 * @return
	 */
	public static FileResource getFileResource(File sourceFile, String downloadFileName) {
		String userAgent = SpringUtil.getRequest().getHeader("user-agent");
		if (StringUtil.isNotEmpty(userAgent)) userAgent = userAgent.toLowerCase();
		boolean isIE = false;
		for (String ua : ieUserAgents) {
			if (StringUtil.contains(userAgent, ua)) {
				isIE = true;
				break;
			}
		}

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(new MediaType("application", "octet-stream"));
		try {
			// IE gets a percent-encoded name, with spaces turned into "+"; for example, "报告.txt"
			// becomes "%E6%8A%A5%E5%91%8A.txt". Other browsers get the UTF-8 bytes re-read as
			// ISO-8859-1, so each byte travels as one header character.
			if (isIE) {
				downloadFileName = URLEncoder.encode(downloadFileName, "UTF-8");//防止特殊字符造成中文的编码混乱
			} else {
				downloadFileName = new String(downloadFileName.getBytes("UTF-8"), "iso-8859-1");   //防止中文名字出现乱码
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		headers.set(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + downloadFileName + "\"");//防止中文名字出现乱码

		byte[] bytes = null;
		HttpStatus status = HttpStatus.OK;
		try {
			// The whole file is held in memory. A read failure gives a null body with status
			// NOT_FOUND.
			bytes = FileUtils.readFileToByteArray(sourceFile);
		} catch (IOException e) {
			log.error("download error", e);
			bytes = null;
			status = HttpStatus.NOT_FOUND;
		}

		FileResource fileResource = new FileResource(bytes, headers, status);
		return fileResource;
	}

	/**
	 * 将上传的文件写到指定文件
	 * @param dest
	 * @param multipartFile
	 * @return
	 */
	public static boolean writeMultipartFileToFile(File dest, MultipartFile multipartFile) {
		// Returns true only for a non-null, non-empty upload that was transferred. Any exception,
		// including one from creating the destination, is logged and gives false.
		boolean result = false;
		if (multipartFile != null) {
			try {
				if (!multipartFile.isEmpty()) {
					if (!dest.exists()) {
						FileUtil.createFile(dest);
					}
					multipartFile.transferTo(dest);
					result = true;
				}
			} catch (Exception e) {
				log.error("writeMultipartFileToFile error", e);
			}
		}
		return result;
	}


	/**
	 * 将上传的文件读取为 String
	 * @param multipartFile
	 * @return
	 */
	public static String readMultipartFileToString(MultipartFile multipartFile) {
		// Decodes the whole upload as UTF-8. A null or empty upload returns null, and so does a
		// read failure, which is also logged.
		String result = null;
		if (multipartFile != null) {
			try {
				if (!multipartFile.isEmpty()) {
					try (InputStream in = multipartFile.getInputStream()) {
						result = IOUtils.toString(in, "utf-8");
					}
				}
			} catch (Exception e) {
				log.error("readMultipartFileToString error", e);
			}
		}
		return result;
	}

	/**
	 * 直接输出文本
	 *
	 * @param response
	 */
	public static void showString(String str, HttpServletResponse response) {
		render(response, "text/plain", str);
	}

	/**
	 * 直接输出HTML
	 *
	 * @param response
	 */
	public static void showHtml(String html, HttpServletResponse response) {
		render(response, "text/html", html);
	}

	/**
	 * 直接输出JSON
	 *
	 * @param response
	 */
	public static void showJson(String json, HttpServletResponse response) {
		render(response, "application/json", json);
	}

	/**
	 * 直接输出XML
	 *
	 * @param response
	 */
	public static void showXml(String xml, HttpServletResponse response) {
		render(response, "text/xml", xml);
	}

	/**
	 * 返回一个javascript的提示信息
	 *
	 * @param message
	 * @return
	 */
	@Deprecated
	public static String getAlterScript(String message) {
		return "<script type=\"text/javascript\">top.alert(\"" + StringEscapeUtils.escapeJavaScript(message) + "\");</script>";
	}

	/**
	 * 给唯一拼接 js script 的内容导入 jquery & resources/script/ui.js
	 *
	 * @param scripts
	 * @return
	 */
	@Deprecated
	public static String getScript(String... scripts) {
		// Example: getScript("a()", "b()") loads both libraries from under the context path and
		// then gives an inline body of "a();b();".
		StringBuffer script = new StringBuffer();
		script.append("<script type=\"text/javascript\" src=\"");
		script.append(BaseInfo.getContextPath());
		script.append("/jquery/jquery.min.js\"></script>\n");
		script.append("<script type=\"text/javascript\" src=\"");
		script.append(BaseInfo.getContextPath());
		script.append("/resources/script/ui.js\"></script>\n");
		script.append("<script type=\"text/javascript\">");
		for (String s : scripts) {
			script.append(s);
			script.append(";");
		}
		script.append("</script>\n");
		return script.toString();
	}

	/**
	 * 直接输出内容的简便函数.
	 * eg
	 * render("text/plain", "hello", "encoding:GBK");
	 * render("text/plain", "hello", "no-cache:false");
	 * render("text/plain", "hello", "encoding:GBK", "no-cache:false");
	 *
	 * @param response response, 用于获取outputStream,设置contentType的编码.
	 * @param sytle    内容的类型.
	 * @param content  字符串类型的内容.
	 * @param headers  可变的header数组,目前接受的值为"encoding:","no-cache:"
	 */
	public static void render(final HttpServletResponse response, final String sytle, final String content, final String... headers) {
		// Each header string is split at its first colon. For example, "encoding:GBK" makes the
		// content type "text/plain;charset=GBK", and "no-cache:false" skips the cache headers.
		try {
			// 分析headers参数
			String encoding = "UTF-8";
			boolean noCache = true;
			for (String header : headers) {
				String headerName = StringUtils.substringBefore(header, ":");
				String headerValue = StringUtils.substringAfter(header, ":");

				if (StringUtils.equalsIgnoreCase(headerName, "encoding")) {
					encoding = headerValue;
				} else if (StringUtils.equalsIgnoreCase(headerName, "no-cache")) {
					noCache = Boolean.parseBoolean(headerValue);
				} else {
					// This IllegalArgumentException is not caught below, so an unknown header name
					// reaches the caller before anything is set on the response.
					throw new IllegalArgumentException(headerName + "不是一个合法的header类型");
				}
			}

			// 设置headers参数
			String fullContentType = sytle + ";charset=" + encoding;
			// The charset must be on the content type before getWriter is called, because the
			// servlet container fixes the writer's encoding at that point.
			response.setContentType(fullContentType);
			if (noCache) {
				response.setHeader("Pragma", "No-cache");
				response.setHeader("Cache-Control", "no-cache");
				response.setDateHeader("Expires", 0);
			}
			response.getWriter().write(content);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * 获取指定名称的 Cookie 值
	 *
	 * @param name
	 * @return
	 */
	public static String getCookieValue(String name) {
		// Returns the first cookie whose name matches, decoded. Returns "" when none matches or
		// the request has no cookies.
		Cookie[] cookies = SpringUtil.getRequest().getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (name.equals(cookie.getName())) {
					return StringUtil.decoder(cookie.getValue());
				}
			}
		}
		return "";
	}

	/**
	 * 添加 Cookie
	 *
	 * @param response
	 * @param key
	 * @param value
	 * @param maxAge
	 */
	public static void addCookie(HttpServletResponse response, String key, String value, int maxAge) {
		addCookie(response, key, value, maxAge, null);
	}

	public static void addCookie(HttpServletResponse response, String key, String value, int maxAge, String path) {
		// maxAge follows servlet rules: a negative value lasts until the browser closes, and zero
		// deletes the cookie.
		Cookie cookie = new Cookie(key, StringUtil.encoder(value));
		cookie.setMaxAge(maxAge);
		if (StringUtil.isNotEmpty(path)) {
			cookie.setPath(path);
		}
		response.addCookie(cookie);
	}

	/**
	 * 删除 cookie
	 *
	 * @param response
	 * @param key
	 */
	public static void removeCookie(HttpServletResponse response, String key) {
		removeCookie(response, key, null);
	}

	public static void removeCookie(HttpServletResponse response, String key, String path) {
		// Only a cookie the browser sent can be removed, and only the first one with that name. It
		// is sent back with max age 0. Request cookies carry no path, so path must match the one
		// used when the cookie was set, or the browser keeps it.
		Cookie cookies[] = SpringUtil.getRequest().getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				Cookie cookie = cookies[i];
				String cookieName = cookie.getName();
				if (cookieName.equals(key)) {
					cookie.setMaxAge(0);
					if (StringUtil.isNotEmpty(path)) {
						cookie.setPath(path);
					}
					response.addCookie(cookie);
					return;
				}
			}
		}
	}


	/**
	 * 获得当前访问用户的 ip
	 *
	 * @return
	 */
	@Deprecated
	public static String getIp() {
		String ip = "";
		HttpServletRequest request = SpringUtil.getRequest();
		if (request == null) {
			return ip;
		}
		String xforwarded = request.getHeader("x-forwarded-for");
		String httpClientIp = request.getHeader("http_client_ip");
		if (xforwarded == null || xforwarded.equalsIgnoreCase("unknown") || xforwarded.trim().length() <= 0) {
			if (httpClientIp != null && !httpClientIp.equalsIgnoreCase("unknown") && httpClientIp.trim().length() > 0) {
				ip = httpClientIp;
			} else {
				ip = request.getRemoteAddr();
			}
		} else {
			ip = xforwarded;
		}
		return ip;
	}

	/**
	 * Example: "a/b" and "/a/b" both become the context path plus "/a/b". A null or empty url is
	 * returned as is.
	 */
	public static String getAbsolutePath(String url) {
		if (!StringUtil.isEmpty(url)) {
			if (url.startsWith("/")) {
				url = BaseInfo.getContextPath() + url;
			} else {
				url = BaseInfo.getContextPath() + "/" + url;
			}
		}
		return url;
	}

}
