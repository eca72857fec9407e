/*
 * Debug-logs an exception's message appended to whatever text the caller's builder already holds.
 */
package com.norratra.ad.textutil;

import com.norratra.ad.log2.CoreLog;

public final class ExceptionLogger {

    // 把异常输出到日志中

    public static void logException(Exception e, StringBuilder builder, String logTag) {
        // The caller's builder is changed in place, and a null message is appended as the text
        // "null".
        CoreLog.debug(logTag, builder.append(e.getMessage()).toString());
    }

    /** Same as {@link #logException}. */
    public static void log(Exception e, StringBuilder builder, String logTag) {
        logException(e, builder, logTag);
    }
}
