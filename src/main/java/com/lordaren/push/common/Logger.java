package com.lordaren.push.common;

import com.lordaren.push.log.PushLog;

/**
 * Logger of the Kant engine and the ad widgets; everything goes through PushLog.
 */
public final class Logger {

    private static final String TAG = "Kant";

    private Logger() {
    }

    public static void info(String msg) {
        PushLog.info(TAG, msg);
    }

    public static void debug(String msg) {
        PushLog.debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        PushLog.info(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        PushLog.error(tag, msg);
        if (t != null) {
            PushLog.errorThrowable(tag, t);
        }
    }
}
