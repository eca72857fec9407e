package com.qq.e.comm.plugin.velen.executor;

public class TaskRegistry {
    public static com.qq.e.comm.plugin.velen.executor.TaskRegistry getInstance() { return null; }
    public boolean submit(java.lang.Runnable p0, int p1) { return false; }
}
