/*
 * Helpers for building SQL: default column sizes per column type and escaped LIKE patterns.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.basedao.LikeType;

/**
 * SQL 工具类
 */
public class SqlUtil {

	/**
	 * 列类型的默认长度与小数位 {length, decimal}；decimal 小于0 时取默认小数位
	 */
	public static int[] resolvingLength(ColumnType type, int decimal) {
		switch (type) {
			case INT:
				return new int[] { 11, 0 };
			case DOUBLE:
				return new int[] { 16, decimal < 0 ? 4 : decimal };
			case FLOAT:
				return new int[] { 10, decimal < 0 ? 2 : decimal };
			case VARCHAR:
				return new int[] { 255, 0 };
			case CHAR:
				return new int[] { 32, 0 };
			default:
				return new int[] { 0, 0 };
		}
	}

	/**
	 * 模糊查询值，null 视为 ""；值中的 %、_ 按字面匹配
	 */
	public static String getLikeValue(String value, LikeType likeType) {
		// Backslashes are escaped first so that the ones added for % and _ are not doubled again.
		// Example: "5%_a" becomes "5\%\_a", and RIGHT yields "5\%\_a%".
		String v = value == null ? "" : value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		switch (likeType) {
			case LEFT:
				return "%" + v;
			case RIGHT:
				return v + "%";
			default:
				return "%" + v + "%";
		}
	}
}
