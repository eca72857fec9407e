package com.qq.e.comm.plugin.velen.log;

import java.lang.ref.WeakReference;

/**
 * Passes the velen code's log lines to the registered sink (held weakly); without one they are
 * dropped.
 */
public class LogHelper {
    private static volatile WeakReference<LogSink> sink;

    public static void register(WeakReference<LogSink> s) {
        sink = s;
    }

    private static LogSink sink() {
        WeakReference<LogSink> s = sink;
        return s == null ? null : s.get();
    }

    public static void debug(String tag, String message) {
        LogSink s = sink();
        if (s != null) {
            s.debug(tag, message, null);
        }
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        LogSink s = sink();
        if (s != null) {
            s.error(tag, message, t);
        }
    }
}
