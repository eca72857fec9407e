/*
 * Thin logging helpers that append text to a caller-owned StringBuilder and log the whole builder
 * at info level.
 */
package com.norratra.ad.loader3;

import com.norratra.ad.log2.CoreLog;

public final class AdLogUtil {
    /**
     * The caller's builder is mutated: textSearch and then key are appended, so reusing one
     * builder makes each log line contain all earlier text.
     */
    public static void appendAndLog(StringBuilder sb, String textSearch, String key, String tag) {
        sb.append(textSearch);
        sb.append(key);
        CoreLog.i(tag, sb.toString());
    }


    /** Other call forms of {@link #appendAndLog}. */
    public static void appendLog(StringBuilder sb, String textSearch, String key, String tag) {
        appendAndLog(sb, textSearch, key, tag);
    }

    public static void log(StringBuilder sb, String textSearch, String key, String tag) {
        appendAndLog(sb, textSearch, key, tag);
    }

    /** Appends [value] to [sb] and logs the result. */
    public static void logAppend(StringBuilder sb, Object value, String tag) {
        CoreLog.i(tag, sb.append(value).toString());
    }
}
