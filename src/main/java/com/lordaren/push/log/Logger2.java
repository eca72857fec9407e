package com.lordaren.push.log;

/**
 * Short logging facade of the ad, share and router code; everything goes through PushLog.
 */
public final class Logger2 {

    private static final String DEFAULT_TAG = "Logger2";

    private Logger2() {
    }

    public static void log(String tag, String msg) {
        PushLog.info(tag, msg);
    }

    public static void log(String msg) {
        PushLog.info(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        PushLog.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        PushLog.debug(tag, msg);
    }

    public static void debug(String msg) {
        PushLog.debug(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        PushLog.warn(tag, msg);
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
