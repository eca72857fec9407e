package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread (at once when already there, or posted, or delayed) or on the
 * background pool.
 */
public class ThreadUtil2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean runOnUiThread(Runnable r) {
        if (r == null) {
            return false;
        }
        if (isMainThread()) {
            r.run();
            return true;
        }
        return MAIN.post(r);
    }

    public static boolean runOnUi(Runnable r) {
        return runOnUiThread(r);
    }

    public static boolean runOnMainThread(Runnable r) {
        return runOnUiThread(r);
    }

    public static boolean post(Runnable r) {
        return r != null && MAIN.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMs) {
        return r != null && MAIN.postDelayed(r, delayMs);
    }

    public static boolean runDelayed(Runnable r, long delayMs) {
        return postDelayed(r, delayMs);
    }

    public static boolean runOnUiThreadDelayed(Runnable r, long delayMs) {
        return postDelayed(r, delayMs);
    }

    public static void remove(Runnable r) {
        if (r != null) {
            MAIN.removeCallbacks(r);
        }
    }

    public static void removeCallbacks(Runnable r) {
        remove(r);
    }

    public static boolean execute(Runnable r) {
        if (r == null) {
            return false;
        }
        ExecutorHolder.getExecutor().execute(r);
        return true;
    }

    public static boolean runInBackground(Runnable r) {
        return execute(r);
    }

    public static boolean runOnBackground(Runnable r) {
        return execute(r);
    }
}
