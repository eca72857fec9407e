package com.qq.e.comm.plugin.util;

public class MonitorPingUtil {
    public static void ping(java.lang.String p0) {}
}
