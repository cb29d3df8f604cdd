/*
 * Stores and reads single values in the private share_data preferences file. The typed accessor is
 * chosen from the runtime class of the value or the default. Integer, Boolean, Float and Long keep
 * their types, and anything else is stored as its toString text. get should therefore be called
 * with a default of the same type that was stored.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，按默认值或存入值的类型读写
 */
public class SharedPrefsUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // put(ctx, k, 5) stores an int, while put(ctx, k, 5.0) is a Double and is stored as the
        // string "5.0".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, but the new value can be read at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of any other type, reads the key as a string.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
