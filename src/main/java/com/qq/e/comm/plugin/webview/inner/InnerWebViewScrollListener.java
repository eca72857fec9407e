package com.qq.e.comm.plugin.webview.inner;

public class InnerWebViewScrollListener {
}
