package com.qq.e.comm.plugin.report.event;

public class StatParam extends com.qq.e.comm.plugin.stat.report.StatParam {
    public StatParam() {}
    public StatParam() {}
    public static int create(java.lang.String p0, java.lang.String p1) { return 0; }
    public static com.qq.e.comm.plugin.report.param.StatParam of(java.lang.String p0, java.lang.String p1) { return null; }
}
