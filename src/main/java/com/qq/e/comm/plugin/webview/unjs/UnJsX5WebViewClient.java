package com.qq.e.comm.plugin.webview.unjs;

public class UnJsX5WebViewClient {
    public void onPageFinished(com.tencent.smtt.sdk.WebView p0, java.lang.String p1) {}
    public void onPageStarted(com.tencent.smtt.sdk.WebView p0, java.lang.String p1, android.graphics.Bitmap p2) {}
    public void onReceivedError(com.tencent.smtt.sdk.WebView p0, int p1, java.lang.String p2, java.lang.String p3) {}
    public void onReceivedHttpError(com.tencent.smtt.sdk.WebView p0, com.tencent.smtt.export.external.interfaces.WebResourceRequest p1, com.tencent.smtt.export.external.interfaces.WebResourceResponse p2) {}
    public void onReceivedSslError(com.tencent.smtt.sdk.WebView p0, com.tencent.smtt.export.external.interfaces.SslErrorHandler p1, com.tencent.smtt.export.external.interfaces.SslError p2) {}
    public void setAdData(org.json.JSONObject p0) {}
    public void setPassThroughData(com.qq.e.comm.plugin.click.ClickInfo2 p0) {}
    public void setWebViewWeakReferenceNew(java.lang.ref.WeakReference<com.tencent.mtt.tbs.smartaccelerator.IX5WebViewWrapper> p0) {}
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView p0, java.lang.String p1) { return false; }
}
