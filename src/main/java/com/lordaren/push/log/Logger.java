package com.lordaren.push.log;

/**
 * Error logging of the device-info and security report code; goes to PushLog.
 */
public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void error(Throwable t) {
        if (t != null) {
            PushLog.errorThrowable(TAG, t);
        }
    }

    public static void error(String tag, String msg) {
        PushLog.error(tag, msg);
    }
}
