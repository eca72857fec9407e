package com.qq.e.comm.plugin.webview.inner;

public class InnerX5WebChromeClient {
    public void setInnerWebViewListener(com.qq.e.comm.plugin.webview.inner.InnerWebViewListener p0) {}
}
