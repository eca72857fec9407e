package com.lordaren.push.system;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden class reached by reflection).
 */
public class SystemPropertyUtils {
    private static volatile Method sGet;

    /** The property's value, or "" when it is unset or cannot be read. */
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            if (sGet == null) {
                sGet = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }
            Object value = sGet.invoke(null, key, defaultValue);
            return value instanceof String ? (String) value : defaultValue;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
