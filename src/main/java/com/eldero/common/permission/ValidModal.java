/*
 * Permission check modes. getMap maps the lowercase config names null, keyword and url to the
 * values, building a new map on each call.
 */
package com.eldero.common.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查模式
 * 无、关键字、指定URL
 */
public enum ValidModal {
    NULL, KEYWORD, URL;

    public static Map<String, ValidModal> getMap() {
        Map<String, ValidModal> map = new HashMap<String, ValidModal>();
        map.put("null", NULL);
        map.put("keyword", KEYWORD);
        map.put("url", URL);
        return map;
    }
}
