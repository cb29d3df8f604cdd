/*
 * Formats dates with a new SimpleDateFormat on each call, so calls share no formatter state across
 * threads.
 */
package com.eldero.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 按格式取当前时间
	 */
	public static String getCurrDate(String fmt) {
		return dateToString(new Date(), fmt);
	}

	/**
	 * 日期按格式转字符串，null 返回 null
	 */
	public static String dateToString(Date date, String fmt) {
		return date == null ? null : new SimpleDateFormat(fmt).format(date);
	}
}
