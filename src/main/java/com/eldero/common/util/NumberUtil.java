/*
 * Parses trimmed strings with commons-lang NumberUtils, which returns the default (0 unless given)
 * for null or unparsable text; " 12 " gives 12.
 */
package com.eldero.common.util;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 数字工具类，转换失败返回默认值
 */
public class NumberUtil {

	public static int getInt(String str) {
		return getInt(str, 0);
	}

	public static int getInt(String str, int defaultValue) {
		return NumberUtils.toInt(StringUtil.trim(str), defaultValue);
	}

	public static long getLong(String str) {
		return NumberUtils.toLong(StringUtil.trim(str), 0L);
	}
}
