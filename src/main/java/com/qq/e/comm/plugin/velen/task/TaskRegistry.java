package com.qq.e.comm.plugin.velen.task;

import java.lang.ref.WeakReference;

/**
 * Holds the host's task executor for velen (weakly).
 */
public class TaskRegistry {
    private static volatile WeakReference<TaskExecutor> executor;

    public static void register(WeakReference<TaskExecutor> e) {
        executor = e;
    }

    /** The registered executor, or null. */
    public static TaskExecutor get() {
        WeakReference<TaskExecutor> ref = executor;
        return ref == null ? null : ref.get();
    }
}
