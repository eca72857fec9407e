package com.qq.e.comm.plugin.webcheck;

public class WebViewCheckerConfig {
    public java.lang.Object getMoveChecker() { return null; }
    public void setMoveChecker(com.qq.e.comm.plugin.webcheck.WebViewMoveChecker p0) {}
}
