package com.qq.e.comm.util;

import com.qq.e.comm.plugin.util.ExecutorHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Executors of the SDK shell; the same pools as the plugin's ExecutorHolder.
 */
public class GDTExecutors {
    public static ExecutorService getIO() {
        return ExecutorHolder.getIoExecutor();
    }

    public static ScheduledExecutorService getScheduledExecutorService() {
        return ExecutorHolder.getScheduledExecutor();
    }
}
