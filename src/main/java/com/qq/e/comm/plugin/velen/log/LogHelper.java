package com.qq.e.comm.plugin.velen.log;

public class LogHelper {
    public static void debug(java.lang.String p0, java.lang.String p1) {}
    public static void error(java.lang.String p0, java.lang.String p1) {}
    public static void register(java.lang.ref.WeakReference<com.qq.e.comm.plugin.velen.log.LogSink> p0) {}
}
