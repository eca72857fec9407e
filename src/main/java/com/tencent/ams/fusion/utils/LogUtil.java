package com.tencent.ams.fusion.utils;

import android.util.Log;

/**
 * Log of the fusion splash SDK; info lines are written only in debug mode, warnings and errors always.
 */
public class LogUtil {
    private static final String TAG = "FusionSDK";
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(TAG, tag + " " + msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(TAG, tag + " " + msg, t);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + " " + msg, t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(TAG, tag, t);
    }
}
