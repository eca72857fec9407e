package com.qq.e.comm.plugin.monitor.params;

public class StatParam extends com.qq.e.comm.plugin.metric.param.StatParam {
    public static com.qq.e.comm.plugin.stat.metric.StatParam of(java.lang.String p0, java.lang.String p1) { return null; }
}
