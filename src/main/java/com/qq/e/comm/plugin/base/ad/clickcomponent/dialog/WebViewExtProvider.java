package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;

/**
 * A page that hosts landing web views and hands out the extension (JS bridge) of the one of the
 * given type, null when it has none.
 */
public interface WebViewExtProvider {
    IInnerWebViewExt getWebViewExt(int type);
}
