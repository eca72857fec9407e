/*
 * Holds one shared set of executors in INSTANCE. The I/O ExecutorService and the computation
 * executor are built by ExecutorFactory, and a direct executor runs work inline. The static
 * getters expose only the I/O and computation executors.
 */
package com.lordaren.push.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Executors used by Tasks.
 */
public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final ExecutorService ioExecutor = com.lordaren.push.taskimpl.ExecutorFactory.createIoExecutor();
    /**
     * Because it runs inline, a command submitted here finishes before execute returns, on the
     * caller's thread.
     */
    public final Executor directExecutor = new DirectExecutor();
    public final Executor computationExecutor = com.lordaren.push.taskimpl.ExecutorFactory.createComputationExecutor();

    /** Runs each command on the calling thread. */
    public static final class DirectExecutor implements Executor {

        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }

    public static ExecutorService getIoExecutor() {
        return INSTANCE.ioExecutor;
    }

    public static Executor getComputationExecutor() {
        return INSTANCE.computationExecutor;
    }

}
