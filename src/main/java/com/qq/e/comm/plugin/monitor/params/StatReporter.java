package com.qq.e.comm.plugin.monitor.params;

public class StatReporter {
    public static com.qq.e.comm.plugin.monitor.params.StatParam costTime(long p0) { return null; }
}
