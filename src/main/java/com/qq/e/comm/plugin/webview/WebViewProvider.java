package com.qq.e.comm.plugin.webview;

public class WebViewProvider {
    public boolean getWebView() { return false; }
}
