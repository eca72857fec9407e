package com.tencent.ams.dsdk.view.webview;

public interface DKWebView {
    default void addJavascriptInterface(java.lang.Object p0, java.lang.String p1) {}
    default boolean canGoBack() { return false; }
    default boolean canGoForward() { return false; }
    default void evaluateJavaScript(java.lang.String p0, android.webkit.ValueCallback<java.lang.String> p1) {}
    default android.view.View getDKWebView() { return null; }
    default java.lang.String getUserAgent() { return null; }
    default void goBack() {}
    default void goForward() {}
    default void loadUrl(java.lang.String p0) {}
    default void onDestroy() {}
    default void registerOnScrollChangedListener(java.lang.Object p0) {}
    default void registerOnTouchDownListener(com.tencent.ams.dsdk.view.webview.DKWebView.OnTouchDownListener p0) {}
    default void registerOnTouchDownListener(java.lang.Object p0) {}
    default void registerWebViewEventListener(com.tencent.ams.dsdk.view.webview.DKWebView.DKWebViewEventListener p0) {}
    default void registerWebViewEventListener(java.lang.Object p0) {}
    default void reload() {}
    default void setIsWebViewScrollEnabled(boolean p0) {}
    default void setLaunchMode(int p0) {}
    default void setUserAgent(java.lang.String p0) {}
    default void stopLoading() {}
    default void unRegisterOnScrollChangedListener(java.lang.Object p0) {}
    default void unRegisterOnTouchDownListener(com.tencent.ams.dsdk.view.webview.DKWebView.OnTouchDownListener p0) {}
    default void unRegisterOnTouchDownListener(java.lang.Object p0) {}
    public static class DKWebViewEventListener {
        public void onPageFinished(java.lang.String p0) {}
        public void onPageStart(java.lang.String p0) {}
        public void onReceivedError(int p0, java.lang.String p1) {}
        public void shouldOverrideUrlLoading(java.lang.String p0) {}
    }
    public static class OnTouchDownListener {
        public void onTouchDown(float p0, float p1) {}
    }
}
