package com.qq.e.comm.plugin.webview.inner;

public interface IInnerWebViewExt {
    void addJavascriptInterface(java.lang.Object p0, java.lang.String p1);
    default boolean canGoBack() { return false; }
    boolean canGoForward();
    default void destroySafely() {}
    default void evaluateJavaScript(java.lang.String p0) {}
    void evaluateJavascript(java.lang.String p0, android.webkit.ValueCallback<java.lang.String> p1);
    default java.lang.Object getBridge() { return null; }
    default int getScrollY() { return 0; }
    default java.lang.Object getTangramBridge() { return null; }
    default java.lang.String getUserAgent() { return null; }
    default boolean getView() { return false; }
    default android.view.View getWebView() { return null; }
    default void goBack() {}
    void goForward();
    default void loadData(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    default void loadDataWithBaseURL(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
    default void loadUrl(java.lang.String p0) {}
    default void pauseTimers() {}
    void reload();
    default void resumeTimers() {}
    default void setInnerWebViewListener(com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage p0) {}
    default boolean setInnerWebViewListener(com.qq.e.comm.plugin.webview.inner.InnerWebViewListener p0) { return false; }
    default void setUserAgent(java.lang.String p0) {}
    void stopLoading();
}
