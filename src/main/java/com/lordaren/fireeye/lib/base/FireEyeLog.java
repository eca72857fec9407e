package com.lordaren.fireeye.lib.base;

import android.util.Log;

import com.lordaren.fireeye.lib.base.api.IFireEyeLog;

/**
 * Log front of the SDK: goes to the delegate set through FireEye.setLogDelegate, else to logcat.
 */
public class FireEyeLog {
    private static volatile IFireEyeLog fireEyeLog;

    public static void setFireEyeLog(IFireEyeLog log) {
        fireEyeLog = log;
    }

    public static void d(String tag, String msg) {
        IFireEyeLog log = fireEyeLog;
        if (log != null) {
            log.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        IFireEyeLog log = fireEyeLog;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        IFireEyeLog log = fireEyeLog;
        if (log != null) {
            log.i(tag, msg, tr);
        } else {
            Log.i(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        IFireEyeLog log = fireEyeLog;
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        IFireEyeLog log = fireEyeLog;
        if (log != null) {
            log.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg) {
        e(tag, msg == null ? "" : msg, tr);
    }
}
