package com.lordaren.push.report;

import android.util.Log;

/**
 * Error log of the device-info/security report code: errors are written to the log under TAG.
 */
public class ErrorReporter {
    public static final String TAG = "TMESecReport";

    public static void report(Throwable t) {
        Log.w(TAG, "report error", t);
    }

    public static void report(String message) {
        Log.w(TAG, message);
    }

    public static void report(String tag, String message) {
        Log.w(tag, message);
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
