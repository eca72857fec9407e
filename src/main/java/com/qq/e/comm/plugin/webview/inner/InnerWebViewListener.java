package com.qq.e.comm.plugin.webview.inner;

public interface InnerWebViewListener {
    public static final com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData adData = null;
    public static final java.lang.Object endCardBridge = null;
    public static final com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.EndCardVideoService endCardVideoService = null;
    void onLeftApplication();
    void onLoadError(java.lang.String p0, int p1, java.lang.String p2);
    void onLoadSuccess(java.lang.String p0);
    void onOverrideUrlLoading(java.lang.String p0);
    void onPageFinished(java.lang.String p0);
    void onPageStarted(java.lang.String p0, android.graphics.Bitmap p1);
    void onProgressChanged(int p0);
    void onReceivedError(int p0, java.lang.String p1, java.lang.String p2);
    void onReceivedHttpError(int p0, java.lang.String p1);
    void onReceivedTitle(java.lang.String p0);
    boolean onShowFileChooser(android.webkit.ValueCallback<android.net.Uri[]> p0, android.content.Intent p1);
    void openFileChooser(android.webkit.ValueCallback<android.net.Uri> p0, android.content.Intent p1);
}
