package com.qq.e.comm.plugin.util;

import java.util.concurrent.Executor;

/**
 * Picks the SDK thread pool a task runs on.
 */
public class ThreadPoolUtil {

    /** The shared pool for ordinary background work. */
    public static Executor getDefaultPool() {
        return ExecutorHolder.getDefaultExecutor();
    }

    /** The given pool, or the shared SDK executor when none is given. */
    public static Executor getExecutor(Executor pool) {
        return pool != null ? pool : ExecutorHolder.getExecutor();
    }
}
