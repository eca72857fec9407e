package com.qq.e.comm.plugin.webview.tangram;

public class JsResult<T> {
    public JsResult() {}
    public JsResult(java.lang.String p0) {}
    public JsResult(int p0, java.lang.String p1) {}
}
