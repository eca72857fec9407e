/*
 * Appends a boolean to the caller's builder and logs the builder's whole contents at info level;
 * the builder keeps the appended text, so reusing it logs a growing line.
 */
package com.norratra.ad.cache4;

import com.norratra.ad.log2.CoreLog;

public final class BooleanAppendLogUtils {
    public static void logAppendBoolean(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        CoreLog.info(tag, builder.toString());
    }

    /** Other call forms of {@link #logAppendBoolean}. */
    public static void appendAndLog(StringBuilder builder, boolean value, String tag) {
        logAppendBoolean(builder, value, tag);
    }

    public static void log(StringBuilder builder, boolean value, String tag) {
        logAppendBoolean(builder, value, tag);
    }
}
