package com.qq.e.comm.plugin.webview.report;

public class WebViewLoadReporter {
    public static void report(int p0, long p1, java.lang.String p2) {}
}
