package com.qq.e.comm.plugin.webview;

public class WebViewFeature {
    public static boolean isPreloadEnabled() { return false; }
    public static boolean isSmartAcceleratorAvailable() { return false; }
}
