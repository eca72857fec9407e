/*
 * Wraps one key and value into a Map through MapUtils.ofEntries, used for the devId URL parameter.
 */
package com.lordaren.push.antistealing;

import java.util.AbstractMap;
import java.util.Map;

import com.lordaren.push.remote3.MapUtils;

public final class PairMap {
    public static Map singletonMap(Object key, Object value) {
        return MapUtils.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key, value)});
    }
}
