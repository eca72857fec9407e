package com.qq.e.comm.plugin.util;

/**
 * Posting to and removing from the main thread's queue.
 */
public class HandlerUtil {
    public static boolean post(Runnable r) {
        return ThreadUtil2.post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMs) {
        return ThreadUtil2.postDelayed(r, delayMs);
    }

    public static void removeCallbacks(Runnable r) {
        ThreadUtil2.removeCallbacks(r);
    }
}
