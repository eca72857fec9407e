package com.qq.e.comm.plugin.base.ad.callback;

public class LandingPageCallbackAdapter {
    public LandingPageCallbackAdapter() {}
    public LandingPageCallbackAdapter(com.qq.e.comm.plugin.webview.tangram.TangramJsHandler.LandingPageCallback p0) {}
}
