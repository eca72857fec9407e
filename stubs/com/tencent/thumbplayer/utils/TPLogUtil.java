// Stand-in for ThumbPlayer's log utility: lines at or above the print level go to android.util.Log.
package com.tencent.thumbplayer.utils;

import android.util.Log;

public class TPLogUtil {
    private static volatile int printLevel = Log.INFO;

    public static void setLogPrintLevel(int level) {
        printLevel = level;
    }

    public static void i(String tag, String msg) {
        if (printLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (printLevel <= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t, String msg) {
        Log.e(tag, msg, t);
    }
}
