package com.qq.e.comm.plugin.base.ad.landingpage.web.loading;

public class WebLoadingController {
    public WebLoadingController() {}
    public WebLoadingController(android.app.Activity p0, com.qq.e.comm.plugin.webview.inner.IInnerWebView p1) {}
    public java.lang.Object getBottomView() { return null; }
    public java.lang.Object getLoadingView() { return null; }
    public java.lang.Object getMaskView() { return null; }
}
