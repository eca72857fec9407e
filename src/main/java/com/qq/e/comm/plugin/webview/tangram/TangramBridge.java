package com.qq.e.comm.plugin.webview.tangram;

public class TangramBridge {
    public TangramBridge() {}
    public TangramBridge(com.qq.e.comm.plugin.webview.inner.InnerX5WebViewExtAdapterWithAccelerator p0) {}
}
