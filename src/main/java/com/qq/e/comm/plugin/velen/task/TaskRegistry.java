package com.qq.e.comm.plugin.velen.task;

public class TaskRegistry {
    public static void register(java.lang.ref.WeakReference<com.qq.e.comm.plugin.velen.task.TaskExecutor> p0) {}
}
