package com.qq.e.comm.plugin.webview.inner;

public class IInnerWebView implements com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt {
    public void addJavascriptInterface(java.lang.Object p0, java.lang.String p1) {}
    public boolean canGoBack() { return false; }
    public boolean canGoForward() { return false; }
    public void destroySafely() {}
    public void evaluateJavascript(java.lang.String p0, android.webkit.ValueCallback<java.lang.String> p1) {}
    public void goBack() {}
    public void goForward() {}
    public void loadUrl(java.lang.String p0) {}
    public void reload() {}
    public void setInnerWebViewListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoCeilingDelegate p0) {}
    public boolean setInnerWebViewListener(com.qq.e.comm.plugin.webview.inner.InnerWebViewListener p0) { return false; }
    public void setInnerWebViewListener(java.lang.Object p0) {}
    public void stopLoading() {}
}
