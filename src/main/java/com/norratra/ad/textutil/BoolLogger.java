/*
 * Debug-logs a label with a boolean appended through CoreLog; for example, label "ready=" and true
 * give "ready=true".
 */
package com.norratra.ad.textutil;

import com.norratra.ad.log2.CoreLog;

public final class BoolLogger {

    public static void logWithFlag(String tag, boolean flag, String logTag) {
        CoreLog.debug(logTag, tag + flag);
    }

    /** Same as {@link #logWithFlag}. */
    public static void log(String tag, boolean flag, String logTag) {
        logWithFlag(tag, flag, logTag);
    }
}
