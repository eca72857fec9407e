package com.qq.e.comm.plugin.util;

public class ViewHelper {
    public static void applyStyle(java.lang.Object p0) {}
    public static void prepareView(android.view.View p0) {}
    public static void removeFromParent(android.view.View p0) {}
    public static void removeFromParent(java.lang.Object p0) {}
}
