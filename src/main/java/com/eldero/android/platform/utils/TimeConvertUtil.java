/*
 * Formats epoch milliseconds as date strings in the device's default time zone, building a new
 * formatter for each call.
 */
package com.eldero.android.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeConvertUtil {

    /** 毫秒转 yyyy-MM-dd */
    public static String formatDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** 毫秒转 yyyy-MM-dd HH:mm */
    public static String formatDate4(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
