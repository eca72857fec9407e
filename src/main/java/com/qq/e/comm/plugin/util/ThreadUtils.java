package com.qq.e.comm.plugin.util;

public class ThreadUtils {
    public static boolean post(java.lang.Runnable p0) { return false; }
}
