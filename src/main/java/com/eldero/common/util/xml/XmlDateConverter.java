/*
 * Lets XStream write and read Date values as single text values in one fixed pattern with second
 * precision.
 */
package com.eldero.common.util.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.SingleValueConverter;

/**
 * XStream 日期转换：yyyy-MM-dd HH:mm:ss
 */
public class XmlDateConverter implements SingleValueConverter {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		return type != null && Date.class.isAssignableFrom(type);
	}

	public String toString(Object obj) {
		// A new SimpleDateFormat is made per call because one instance must not be used by several
		// threads at once. Milliseconds are dropped, and the JVM default time zone applies.
		return new SimpleDateFormat(PATTERN).format((Date) obj);
	}

	public Object fromString(String str) {
		try {
			return new SimpleDateFormat(PATTERN).parse(str);
		} catch (ParseException e) {
			throw new ConversionException("date format error:" + str, e);
		}
	}
}
