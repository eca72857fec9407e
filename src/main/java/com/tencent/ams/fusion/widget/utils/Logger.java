package com.tencent.ams.fusion.widget.utils;

import android.util.Log;

/**
 * Log facade of the fusion widgets; every tag is prefixed so widget logs can be filtered together.
 */
public class Logger {
    private static final String PREFIX = "FusionWidget.";

    private static final String DEFAULT_TAG = "Widget";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(PREFIX + tag, "", t);
    }
}
