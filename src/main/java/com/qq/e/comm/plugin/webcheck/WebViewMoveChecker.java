package com.qq.e.comm.plugin.webcheck;

public class WebViewMoveChecker {
    public WebViewMoveChecker() {}
    public WebViewMoveChecker(int p0, int p1) {}
}
