package com.qq.e.comm.plugin.webview.unjs;

public class UnJsX5WebView extends com.tencent.smtt.sdk.WebView {
    public UnJsX5WebView() {}
    public UnJsX5WebView(android.content.Context p0, com.qq.e.comm.plugin.webview.inner.InnerX5WebViewClient p1, com.qq.e.comm.plugin.webview.inner.InnerX5WebChromeClient p2, org.json.JSONObject p3, com.qq.e.comm.plugin.webview.inner.InnerWebViewScrollListener p4) {}
    public void addJavascriptInterface(java.lang.Object p0, java.lang.String p1) {}
    public boolean canGoBack() { return false; }
    public boolean canGoForward() { return false; }
    public void destroy() {}
    public android.webkit.ValueCallback<java.lang.String> evaluateJavascript(java.lang.String p0, android.webkit.ValueCallback<java.lang.String> p1) { return null; }
    public com.qq.e.comm.plugin.webview.unjs.UnJsBridge getBridge() { return null; }
    public boolean getSettings() { return false; }
    public com.qq.e.comm.plugin.webview.tangram.TangramBridge getTangramBridge() { return null; }
    public int getWebScrollY() { return 0; }
    public void goBack() {}
    public void goForward() {}
    public void loadData(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public void loadDataWithBaseURL(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
    public void loadUrl(java.lang.String p0) {}
    public void loadUrl(java.lang.String p0, java.util.HashMap<java.lang.String,java.lang.String> p1) {}
    public void pauseTimers() {}
    public void reload() {}
    public void resumeTimers() {}
    public boolean setDownloadListener(com.tencent.smtt.sdk.DownloadListener p0) { return false; }
    public void stopLoading() {}
}
