package com.qq.e.comm.plugin.util;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Thread helpers: the SDK's scheduled executor and running on the main thread.
 */
public class ThreadUtil {
    public static ScheduledExecutorService getScheduledExecutor() {
        return ExecutorHolder.getScheduledExecutor();
    }

    public static boolean runOnUiThread(Runnable r) {
        return ThreadUtil2.runOnUiThread(r);
    }

    public static boolean runOnMainThread(Runnable r) {
        return ThreadUtil2.runOnMainThread(r);
    }
}
