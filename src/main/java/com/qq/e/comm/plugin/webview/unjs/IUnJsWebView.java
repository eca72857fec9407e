package com.qq.e.comm.plugin.webview.unjs;

public interface IUnJsWebView {
}
