package com.qq.e.comm.plugin.util;

public class LocalOrderTracker {
    public static void onLocalOrderShow(java.lang.String p0) {}
}
