package com.qq.e.comm.plugin.monitor.param;

public class StatParam {
    public static com.qq.e.comm.plugin.stat.metric.StatParam of(java.lang.String p0, java.lang.Object p1) { return null; }
    public static com.qq.e.comm.plugin.stat.metric.StatParam of(java.lang.String p0, java.lang.String p1) { return null; }
}
