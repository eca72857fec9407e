package com.qq.e.comm.plugin.util;

public class DownloadPolicy {
    public static java.lang.Object current() { return null; }
    public static com.qq.e.comm.plugin.monitor.param.StatParam of(java.lang.Object p0) { return null; }
}
