package com.qq.e.comm.plugin.util;

/**
 * Runs work on the main thread.
 */
public class ThreadUtils {
    /** Queues the runnable on the main thread. */
    public static boolean post(Runnable r) {
        return ThreadUtil2.post(r);
    }
}
