package com.qq.e.comm.plugin.util;

public class PingUtil {
    public static void ping(java.lang.String p0) {}
}
