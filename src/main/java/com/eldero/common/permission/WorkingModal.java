/*
 * Working modes for permission checks. getMap maps the lowercase names annotation and all to the
 * values, building a new map on each call.
 */
package com.eldero.common.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作模式
 * 注解、全部
 */
public enum WorkingModal {
    ANNOTATION, ALL;

    public static Map<String, WorkingModal> getMap() {
        Map<String, WorkingModal> map = new HashMap<String, WorkingModal>();
        map.put("annotation", ANNOTATION);
        map.put("all", ALL);
        return map;
    }
}
