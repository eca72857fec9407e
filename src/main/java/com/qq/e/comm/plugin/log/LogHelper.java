package com.qq.e.comm.plugin.log;

import com.qq.e.comm.util.GDTLogger;

/**
 * Tagged info and warning lines of the SDK log.
 */
public class LogHelper {
    public static void info(String tag, String message) {
        GDTLogger.i(tag + ": " + message);
    }

    public static void warn(String tag, String message) {
        GDTLogger.w(tag + ": " + message);
    }

    public static void warn(String tag, String message, Throwable t) {
        GDTLogger.w(tag + ": " + message, t);
    }
}
