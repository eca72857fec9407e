package com.qq.e.comm.plugin.preload;

public class PreloadManager {
    public static java.lang.Object getPreloader() { return null; }
    public static boolean isEnabled() { return false; }
}
