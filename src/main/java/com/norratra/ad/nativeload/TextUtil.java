/*
 * Starts a StringBuilder holding prefix, then the decimal digits of value, then suffix, so callers
 * can keep appending.
 */
package com.norratra.ad.nativeload;

public final class TextUtil {
    public static StringBuilder concat(String prefix, long value, String suffix) {
        StringBuilder append = new StringBuilder(prefix).append(value);
        append.append(suffix);
        return append;
    }
}
