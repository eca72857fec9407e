package com.qq.e.comm.plugin.util;

public class TraceIdUtil {
    public static com.qq.e.comm.plugin.report.event.StatParam create(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return null; }
}
