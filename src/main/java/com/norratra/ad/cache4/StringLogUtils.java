/*
 * Logs prefix plus value at info level under tag; the Object form converts value with
 * String.valueOf, so null logs as "null".
 */
package com.norratra.ad.cache4;

import com.norratra.ad.log2.CoreLog;

public final class StringLogUtils {
    public static void logConcat(String prefix, String value, String tag) {
        CoreLog.info(tag, new StringBuilder(prefix).append(value).toString());
    }

    /** Same as {@link #logConcat}, for any value. */
    public static void log(String prefix, Object value, String tag) {
        logConcat(prefix, String.valueOf(value), tag);
    }
}
