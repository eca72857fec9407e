package com.qq.e.comm.plugin.tangramsplash.dynamic.downgrade;

public class DowngradeHandler {
    public static void onDsdkDowngrade(java.lang.Object p0) {}
    public static void onEngineTimeoutDowngrade(java.lang.Object p0) {}
    public static void onInitErrorDowngrade(java.lang.Object p0) {}
    public static void onJsDowngrade(java.lang.Object p0) {}
    public static void onNativeErrorDowngrade(java.lang.Object p0) {}
}
