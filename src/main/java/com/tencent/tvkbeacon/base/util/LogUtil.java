package com.tencent.tvkbeacon.base.util;

import android.util.Log;

/**
 * Log of the video Beacon SDK.
 */
public final class LogUtil {
    private static final String TAG = "tvkbeacon";

    public static void log(String msg, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? msg : String.format(msg, args));
    }
}
