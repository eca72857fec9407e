package com.tencent.beacon.base.util;

import android.util.Log;

/**
 * Log of the Beacon SDK; debug lines only when enabled.
 */
public final class LogUtil {
    private static final String TAG = "beacon";
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void debug(String tag, String msg, Object... args) {
        if (enabled) {
            Log.d(TAG, "[" + tag + "] " + (args == null || args.length == 0 ? msg : String.format(msg, args)));
        }
    }

    public static void error(Throwable t) {
        Log.e(TAG, "error", t);
    }
}
