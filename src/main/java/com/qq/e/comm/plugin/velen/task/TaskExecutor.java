package com.qq.e.comm.plugin.velen.task;

/**
 * Runs velen tasks: type 0 on the main thread, others in the background, after a delay.
 */
public interface TaskExecutor {
    boolean schedule(Runnable task, int type, long delayMs);
}
