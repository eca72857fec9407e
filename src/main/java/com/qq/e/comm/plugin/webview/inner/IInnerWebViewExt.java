package com.qq.e.comm.plugin.webview.inner;

import android.view.View;

import com.qq.e.comm.plugin.webview.WebViewProvider;
import com.qq.e.comm.plugin.webview.tangram.TangramBridge;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

/**
 * An inner web view with the SDK's page bridge.
 */
public interface IInnerWebViewExt extends IInnerWebView {
    /** The bridge page scripts call the SDK's services through. */
    UnJsBridge getBridge();

    int getScrollY();

    void setUserAgent(String ua);

    /**
     * The page's Tangram channel; on this engine its requests come over getBridge(), so it is null
     * when the view has no bridge.
     */
    default TangramBridge getTangramBridge() {
        UnJsBridge bridge = getBridge();
        if (bridge == null) {
            return null;
        }
        return new TangramBridge(new WebViewProvider() {
            @Override
            public View getWebView() {
                return getView();
            }
        }, bridge);
    }
}
