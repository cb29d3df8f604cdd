/*
 * Stores the web root path given to init in a static field.
 */
package com.eldero.common.util.security;

/**
 * 加密工具类：启动时记录web根目录
 */
public class SecurityUtil {

	private static String realPath;

	public static void init(String path) {
		realPath = path;
	}
}
