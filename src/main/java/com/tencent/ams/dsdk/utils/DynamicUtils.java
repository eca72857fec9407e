package com.tencent.ams.dsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Main-thread and background helpers of the dynamic SDK.
 */
public class DynamicUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Runs at once on the main thread, else posts; false when it could not be posted. */
    public static boolean runOnUiThread(Runnable r) {
        if (r == null) {
            return false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return true;
        }
        return MAIN.post(r);
    }

    public static void runOnUiThread(Runnable r, long delayMs) {
        if (r != null) {
            MAIN.postDelayed(r, delayMs);
        }
    }

    /** Runs the task on the SDK's background pool; a null task is ignored. */
    public static void runOnAsyncThread(Runnable r) {
        if (r != null) {
            WorkThreadManager.getInstance().getBackgroundThreadPool().execute(r);
        }
    }

    public static void removeCallbacks(Runnable r) {
        if (r != null) {
            MAIN.removeCallbacks(r);
        }
    }
}
