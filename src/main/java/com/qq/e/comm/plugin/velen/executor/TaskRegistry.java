package com.qq.e.comm.plugin.velen.executor;

import com.qq.e.comm.plugin.velen.task.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs velen background work on the registered task executor (background type), or on its own
 * single thread when none is registered.
 */
public class TaskRegistry {
    private static final TaskRegistry INSTANCE = new TaskRegistry();
    private final ExecutorService fallback = Executors.newSingleThreadExecutor();

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        submit(task, 1);
    }

    /** Runs the task with the given task type (0 = main thread) on the registered executor. */
    public void submit(Runnable task, int type) {
        TaskExecutor e = com.qq.e.comm.plugin.velen.task.TaskRegistry.get();
        if (e == null || !e.schedule(task, type, 0L)) {
            fallback.execute(task);
        }
    }
}
