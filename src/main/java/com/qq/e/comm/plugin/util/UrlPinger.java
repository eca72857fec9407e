package com.qq.e.comm.plugin.util;

public class UrlPinger {
    public static void ping(java.lang.String p0) {}
}
