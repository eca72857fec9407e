package com.lordaren.push.remote3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds maps from entries (in entry order; a later entry replaces an earlier one with the same key).
 */
public final class MapUtils {

    private MapUtils() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> ofEntries(Map.Entry<? extends K, ? extends V>... entries) {
        Map<K, V> map = new LinkedHashMap<>();
        if (entries != null) {
            for (Map.Entry<? extends K, ? extends V> e : entries) {
                map.put(e.getKey(), e.getValue());
            }
        }
        return map;
    }
}
