package com.qq.e.comm.plugin.stat.param;

public class StatParam extends java.lang.String {
    public static com.qq.e.comm.plugin.stat.metric.StatParam of(java.lang.String p0, java.lang.String p1) { return null; }
}
