/*
 * Builds prefix, first int, separator and second int into one line and logs it at info level under
 * the tag; log and logTwoInts forward their arguments to logConcat unchanged.
 */
package com.norratra.ad.http;

import com.norratra.ad.log2.CoreLog;

public final class StringLogger {
    public static void logConcat(String prefix, int first, String separator, int second, String tag) {
        CoreLog.info(tag, new StringBuilder(prefix).append(first).append(separator).append(second).toString());
    }

    /** Same as {@link #logConcat}. */
    public static void log(String prefix, int first, String separator, int second, String tag) {
        logConcat(prefix, first, separator, second, tag);
    }

    public static void logTwoInts(String prefix, int first, String separator, int second, String tag) {
        logConcat(prefix, first, separator, second, tag);
    }
}
