package com.qq.e.comm.plugin.velen.task;

public interface TaskExecutor {
    boolean schedule(java.lang.Runnable p0, int p1, long p2);
}
