package com.lordaren.push.util;

import com.lordaren.push.log.PushLog;

/**
 * Logging of the ad interaction widgets (scratch card); goes to PushLog.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        PushLog.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        PushLog.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        PushLog.error(tag, msg);
        if (t != null) {
            PushLog.errorThrowable(tag, t);
        }
    }
}
