/*
 * A pluggable scheduler taking a task, its type and a delay in milliseconds.
 */
package com.qq.e.comm.plugin.thread;

public interface TaskExecutor {
    boolean schedule(Runnable task, int taskType, long delayMills);
}
