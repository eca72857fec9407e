package com.lordaren.push.logging;

import com.lordaren.push.log.PushLog;

/**
 * Short logging calls of the dialog helpers; everything goes through PushLog.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        PushLog.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        PushLog.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        PushLog.error(tag, msg);
        if (t != null) {
            PushLog.errorThrowable(tag, t);
        }
    }
}
