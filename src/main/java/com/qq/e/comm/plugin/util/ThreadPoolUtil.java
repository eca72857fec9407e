package com.qq.e.comm.plugin.util;

public class ThreadPoolUtil {
    public static java.lang.Object getDefaultPool() { return null; }
    public static java.lang.Object getExecutor(java.lang.Object p0) { return null; }
}
