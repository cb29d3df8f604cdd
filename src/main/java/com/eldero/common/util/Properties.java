/*
 * Wraps a java.util.Properties loaded from a file path. The getters trim values and apply
 * defaults, and BaseInfo reads its setup settings through this class.
 */
package com.eldero.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * properties 文件读取(UTF-8 以外按 ISO-8859-1 读，同 java.util.Properties)
 */
public class Properties {

	private static final Log log = LogFactory.getLog(Properties.class);

	private final java.util.Properties properties = new java.util.Properties();

	public Properties(String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			// A missing or unreadable file is only logged. The set stays empty, so every getter
			// then returns its default or null.
			properties.load(in);
		} catch (IOException e) {
			log.error("load properties error:" + filePath, e);
		} finally {
			// Runs in every case, including when opening failed and the stream is still null.
			IOUtils.closeQuietly(in);
		}
	}

	public String getString(String key) {
		return StringUtil.trim(properties.getProperty(key));
	}

	public String getString(String key, String defaultValue) {
		String value = getString(key);
		return StringUtil.isEmpty(value) ? defaultValue : value;
	}

	/**
	 * 没有该键时返回null
	 */
	public Boolean getBoolean(String key) {
		String value = getString(key);
		// Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1" give false.
		return StringUtil.isEmpty(value) ? null : Boolean.valueOf(value);
	}

	public int getInt(String key, int defaultValue) {
		return NumberUtil.getInt(getString(key), defaultValue);
	}

	public Iterator<String> getKeys() {
		return properties.stringPropertyNames().iterator();
	}
}
