package com.qq.e.comm.plugin.tangramsplash.interactive.base;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.SystemInnerWebView;
import com.qq.e.comm.plugin.webview.unjs.IUnJsWebView;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface;

import org.json.JSONObject;

/**
 * The web view of an easter egg page: a system web view whose page talks to the SDK through an
 * UnJsBridge (page messages come in over the "AndroidPcad" interface, answers go back as script).
 */
public class EggPageWebView extends SystemInnerWebView implements IInnerWebViewExt, IUnJsWebView {
    private final UnJsBridge bridge;

    public EggPageWebView(Context context, JSONObject adInfo) {
        super(context, null);
        bridge = new UnJsBridge(this, adInfo);
        addJavascriptInterface(new XJJSInterface(bridge), XJJSInterface.SERVICE);
    }

    @Override
    public UnJsBridge getBridge() {
        return bridge;
    }

    @Override
    public int getScrollY() {
        return getView().getScrollY();
    }

    @Override
    public void setUserAgent(String ua) {
        ((android.webkit.WebView) getView()).getSettings().setUserAgentString(ua);
    }

    @Override
    public void evaluateJavaScript(final String script) {
        // Answers may come from bridge calls on other threads; the web view runs script on the main thread.
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public View getWebView() {
        return getView();
    }
}
