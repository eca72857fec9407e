package com.qq.e.comm.plugin.webview.inner;

public class InnerWebViewBuilder {
    public InnerWebViewBuilder() {}
    public InnerWebViewBuilder(android.app.Activity p0, org.json.JSONObject p1, com.qq.e.comm.plugin.click.ClickInfo2 p2) {}
    public InnerWebViewBuilder(android.content.Context p0, org.json.JSONObject p1) {}
    public com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt build() { return null; }
}
