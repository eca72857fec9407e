package com.qq.e.comm.plugin.util;

import java.util.Map;

/**
 * Typed reads from loosely typed maps (dialog configs): a missing key, a null map or a value of
 * another type gives the default; numbers and "true"/"false" or numeric strings are converted.
 */
public class MapUtil {

    public static boolean getBoolean(Map<String, ?> map, String key, boolean def) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        if (v instanceof String) {
            String s = (String) v;
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return def;
    }

    public static int getInt(Map<String, ?> map, String key, int def) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static String getString(Map<String, ?> map, String key, String def) {
        Object v = map == null ? null : map.get(key);
        return v == null ? def : String.valueOf(v);
    }
}
