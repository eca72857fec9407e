package com.qq.e.comm.plugin.webview.unjs;

public class UnJsX5WebChromeClient {
    public void setBridge(com.qq.e.comm.plugin.webview.unjs.UnJsBridge p0) {}
}
