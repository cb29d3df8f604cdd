/*
 * Rounds a float up to an int, so 2.1 gives 3 and -2.1 gives -2.
 */
package com.eldero.common.util;

/**
 * 数学工具类
 */
public class MathUtil {

	/**
	 * 向上取整
	 */
	public static int ceil(float value) {
		return (int) Math.ceil(value);
	}
}
