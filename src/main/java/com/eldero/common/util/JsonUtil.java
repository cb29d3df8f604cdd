/*
 * Converts between objects and JSON with one shared Jackson ObjectMapper. It returns null when the
 * input is null or StringUtil.isEmpty reports it empty, and wraps any Jackson error in
 * IllegalArgumentException.
 */
package com.eldero.common.util;

import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具类(Jackson)
 */
public class JsonUtil {

	/**
	 * Unknown JSON properties are ignored, so extra fields in the input do not make reading fail.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * 对象转JSON，null 返回 null
	 */
	public static String objectToString(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			throw new IllegalArgumentException("to json error", e);
		}
	}

	/**
	 * JSON数组转列表；type 为集合类型时元素按JSON原样读出
	 */
	public static <T> List<T> StringToList(String json, Class<T> type) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			// With a null or collection type the list is read untyped, so its elements are
			// Jackson's defaults, such as maps and lists, rather than T.
			if (type == null || java.util.Collection.class.isAssignableFrom(type)) {
				return mapper.readValue(json, List.class);
			}
			return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, type));
		} catch (Exception e) {
			throw new IllegalArgumentException("json to list error", e);
		}
	}

	public static <T> T StringToObject(String json, Class<T> type) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			throw new IllegalArgumentException("json to object error", e);
		}
	}
}
