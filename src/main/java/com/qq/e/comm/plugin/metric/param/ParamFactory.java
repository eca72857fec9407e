package com.qq.e.comm.plugin.metric.param;

public class ParamFactory {
    public static com.qq.e.comm.plugin.monitor.params.StatParam costTime(long p0) { return null; }
}
