/*
 * Static registry of permission adapters by key, shared by the whole application. Adapters are
 * registered as an instance or by class name. They are then looked up by the name on a
 * PermissionStructure or config, falling back to the adapter under the default key.
 */
package com.eldero.common.permission;

import com.eldero.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 权限验证适配器管理
 */
public class PermissionAdapterHander {

    public static final String DEFAULT_PERMISSIONADAPTER_KEY = "default";

    private static final Log log = LogFactory.getLog(PermissionAdapterHander.class);

    /**
     * Plain HashMap; adding under an existing key replaces the earlier adapter.
     */
    private static Map<String, AbsPermissionAdapter> adapters = new HashMap<String, AbsPermissionAdapter>();

    /**
     * Instantiates the class by its no-argument constructor. If loading, construction or the cast
     * to AbsPermissionAdapter fails, the error is logged and nothing is registered.
     */
    public static void add(String key, String className) {
        if (StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(className)) {
            try {
                Class clazz = Class.forName(className);
                AbsPermissionAdapter instance = (AbsPermissionAdapter) clazz.newInstance();
                adapters.put(key, instance);
            } catch (Exception e) {
                log.error("add error", e);
            }
        }
    }

    /**
     * Does nothing when the key has no adapter or validModal is null.
     */
    public static void setValidModal(String key, ValidModal validModal) {
        AbsPermissionAdapter adapter = PermissionAdapterHander.getAdapter(key);
        if (adapter != null && validModal != null) {
            adapter.setValidModal(validModal);
        }
    }

    public static void add(String key, AbsPermissionAdapter adapter) {
        if (StringUtil.isNotEmpty(key) && adapter != null) {
            adapters.put(key, adapter);
        }
    }

    public static AbsPermissionAdapter getDefault() {
        return adapters.get(DEFAULT_PERMISSIONADAPTER_KEY);
    }

    public static AbsPermissionAdapter getAdapter(String key) {
        return adapters.get(key);
    }

    /**
     * Returns null when neither the key nor the default key is registered.
     */
    public static AbsPermissionAdapter getAdapterWithDefault(String key) {
        AbsPermissionAdapter result = adapters.get(key);
        if (result == null) {
            result = PermissionAdapterHander.getDefault();
        }
        return result;
    }
}
