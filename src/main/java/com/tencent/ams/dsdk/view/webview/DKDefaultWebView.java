package com.tencent.ams.dsdk.view.webview;

public class DKDefaultWebView implements com.tencent.ams.dsdk.view.webview.DKWebView {
    public DKDefaultWebView() {}
    public DKDefaultWebView(android.content.Context p0) {}
}
