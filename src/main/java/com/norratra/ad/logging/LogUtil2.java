/*
 * Appends an exception's message to a caller's builder and logs the whole text as an error through
 * CoreLog.
 */
package com.norratra.ad.logging;

import com.norratra.ad.log2.CoreLog;

public final class LogUtil2 {
    public static void appendMessageAndLog(Exception ex, StringBuilder sb, String tag) {

        // Changes the caller's builder; a null message is appended as the text "null".
        sb.append(ex.getMessage());

        // 打印log
        CoreLog.error(tag, sb.toString());
    }

    /** Other call forms of {@link #appendMessageAndLog}. */
    public static void logException(Exception ex, StringBuilder sb, String tag) {
        appendMessageAndLog(ex, sb, tag);
    }

    public static void logError(Exception ex, StringBuilder sb, String tag) {
        appendMessageAndLog(ex, sb, tag);
    }
}
