package com.norratra.ad.cache4;

import com.norratra.ad.log2.CoreLog;

public final class IntegerLogUtils {
    /**
     * Appends value to the caller's builder, so the builder stays changed; a null value appends
     * "null".
     */
    public static void logAppendInteger(StringBuilder builder, Integer value, String tag) {
        builder.append(value);
        CoreLog.info(tag, builder.toString());
    }

    /** Appends value (any type; null appends "null") and writes the whole line at debug level. */
    public static void logD(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        CoreLog.debug(tag, builder.toString());
    }

    /** Same as {@link #logAppendInteger} for any value. */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        builder.append(value);
        CoreLog.info(tag, builder.toString());
    }
}
