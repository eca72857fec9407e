package com.qq.e.comm.plugin.webview.inner;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.qq.e.comm.plugin.webview.unjs.IUnJsWebView;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

import org.json.JSONObject;

/**
 * A system-WebView inner web view with the SDK's page bridge: the bridge's answers and events run
 * as scripts in this view.
 */
public class SystemInnerWebViewExt extends SystemInnerWebView implements IInnerWebViewExt {

    private final UnJsBridge bridge;

    public SystemInnerWebViewExt(Context context, JSONObject adInfo, InnerWebViewScrollListener scrollListener) {
        super(context, scrollListener);
        bridge = new UnJsBridge(new IUnJsWebView() {
            @Override
            public void evaluateJavaScript(String script) {
                evaluateJavascript(script, null);
            }

            @Override
            public View getWebView() {
                return getView();
            }
        }, adInfo);
    }

    @Override
    public UnJsBridge getBridge() {
        return bridge;
    }

    @Override
    public int getScrollY() {
        View v = getView();
        return v == null ? 0 : v.getScrollY();
    }

    @Override
    public void setUserAgent(String ua) {
        View v = getView();
        if (v instanceof WebView) {
            ((WebView) v).getSettings().setUserAgentString(ua);
        }
    }
}
