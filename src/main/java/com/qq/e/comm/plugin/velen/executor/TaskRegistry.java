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
        TaskExecutor e = com.qq.e.comm.plugin.velen.task.TaskRegistry.get();
        if (e == null || !e.schedule(task, 1, 0L)) {
            fallback.execute(task);
        }
    }
}
