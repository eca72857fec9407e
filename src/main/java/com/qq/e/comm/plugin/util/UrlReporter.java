package com.qq.e.comm.plugin.util;

public class UrlReporter {
    public static void report(java.lang.String p0) {}
}
