package com.qq.e.comm.plugin.tangramsplash.ui;

public class NativeViewRegistry {
    public static void register(java.lang.String p0, android.view.View p1) {}
    public static boolean unregister(java.lang.String[] p0) { return false; }
}
