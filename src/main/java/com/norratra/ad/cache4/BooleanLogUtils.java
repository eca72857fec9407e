/*
 * Logs prefix followed by "true" or "false" at info level under tag, using a fresh builder so no
 * caller state changes.
 */
package com.norratra.ad.cache4;

import com.norratra.ad.log2.CoreLog;

public final class BooleanLogUtils {
    public static void logBoolean(String prefix, boolean value, String tag) {
        CoreLog.info(tag, new StringBuilder(prefix).append(value).toString());
    }

    /** Same as {@link #logBoolean}. */
    public static void log(String prefix, boolean value, String tag) {
        logBoolean(prefix, value, tag);
    }
}
