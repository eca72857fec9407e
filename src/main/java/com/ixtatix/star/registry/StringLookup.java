/*
 * Static string-to-string table; lookup returns null for absent keys and throws on a null key.
 */
package com.ixtatix.star.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StringLookup {

    public static String lookup(String key) {
        return table.get(key);
    }

    /**
     * Starts empty; SwitchHelper.readFlag uses it to turn a namespace into a JSON key.
     */
    public static Map<String, String> table = new ConcurrentHashMap<>();
}
