/*
 * Static string helpers: null-tolerant wrappers over commons-lang StringUtils, a case-insensitive
 * replace, UTF-8 URL encoding and decoding, UUID text and HTML escaping. encodeChineseUrl reuses
 * encoder for each non-ASCII character. getSafeString can strip tags with Jsoup before it escapes.
 */
package com.eldero.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;

/**
 * 字符串工具类
 */
public class StringUtil {

	private static final String CHARSET = "utf-8";

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	/**
	 * 对象转字符串，null 返回 ""
	 */
	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static void cleanStringBuffer(StringBuffer sb) {
		if (sb != null) {
			sb.setLength(0);
		}
	}

	public static boolean contains(String str, String searchStr) {
		return StringUtils.contains(str, searchStr);
	}

	public static boolean equals(String str1, String str2) {
		return StringUtils.equals(str1, str2);
	}

	public static String join(Collection<?> list, String separator) {
		return StringUtils.join(list, separator);
	}

	public static String join(Object[] array, String separator) {
		return StringUtils.join(array, separator);
	}

	/**
	 * 按分隔符拆分，null 或 "" 返回空数组
	 */
	public static String[] split(String str, String separator) {
		String[] array = StringUtils.split(str, separator);
		// Callers can iterate the result without a null check.
		return array == null ? new String[0] : array;
	}

	public static String removeString(String str, String remove) {
		return StringUtils.remove(str, remove);
	}

	public static String trim(String str) {
		return StringUtils.trim(str);
	}

	/**
	 * 替换字符串
	 * @param ignoreCase 是否忽略大小写
	 */
	public static String replace(String str, String searchStr, String replacement, boolean ignoreCase) {
		// An empty search string would make the loop below find a match at the same index forever
		// without advancing, so it returns the input unchanged, as does a null replacement.
		if (isEmpty(str) || isEmpty(searchStr) || replacement == null) {
			return str;
		}
		if (!ignoreCase) {
			return StringUtils.replace(str, searchStr, replacement);
		}
		StringBuffer sb = new StringBuffer();
		// Both strings are lowercased only to find matches; text is copied from the original str,
		// so unmatched parts keep their case. Example: str "Abc-ABC", search "b", replacement "_"
		// gives "A_c-A_C".
		String lower = str.toLowerCase();
		String lowerSearch = searchStr.toLowerCase();
		int start = 0;
		int index;
		while ((index = lower.indexOf(lowerSearch, start)) >= 0) {
			sb.append(str, start, index).append(replacement);
			// Skipping past the whole match means overlapping matches are not replaced: "aaa" with
			// search "aa" and replacement "x" gives "xa".
			start = index + searchStr.length();
		}
		return sb.append(str.substring(start)).toString();
	}

	/**
	 * URL 编码(utf-8)
	 */
	public static String encoder(String str) {
		if (str == null) {
			return null;
		}
		try {
			return URLEncoder.encode(str, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// If the encoding were refused, the input would come back unencoded.
			return str;
		}
	}

	/**
	 * URL 解码(utf-8)
	 */
	public static String decoder(String str) {
		if (str == null) {
			return null;
		}
		try {
			return URLDecoder.decode(str, CHARSET);
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 只编码url中的非ASCII字符(如中文)和空格
	 */
	public static String encodeChineseUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (char c : url.toCharArray()) {
			// ASCII characters such as '/', '?' and '%' pass through untouched, so an already
			// built URL keeps its structure. A space becomes %20 directly because URLEncoder would
			// turn it into '+'. Example: "a b/中" becomes "a%20b/" followed by the UTF-8
			// percent-encoding of the last character.
			if (c > 127 || c == ' ') {
				sb.append(c == ' ' ? "%20" : encoder(String.valueOf(c)));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 32位UUID(去掉-)
	 */
	public static String getUUIDString() {
		// The 36-character UUID text loses its four hyphens, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * html安全字符串
	 */
	public static String getSafeString(String str) {
		return getSafeString(str, false);
	}

	/**
	 * html安全字符串
	 * @param removeTag 是否先去掉html标签
	 */
	public static String getSafeString(String str, boolean removeTag) {
		if (isEmpty(str)) {
			return str;
		}
		if (removeTag) {
			// Jsoup parses the input as HTML and keeps only its text content, so markup is gone
			// before escaping.
			str = Jsoup.parse(str).text();
		}
		// escapeHtml turns <, >, & and double quotes into entities, and commons-lang 2 also writes
		// non-ASCII characters such as Chinese as numeric entities.
		return StringEscapeUtils.escapeHtml(str);
	}
}
