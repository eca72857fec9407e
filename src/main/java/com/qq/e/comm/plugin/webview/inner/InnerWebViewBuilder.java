package com.qq.e.comm.plugin.webview.inner;

import android.content.Context;

import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.webview.tangram.TangramJsHandler;
import com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * Builds the inner web view an ad page (end card, landing page, browser page) runs in: a web view
 * whose page scripts reach the SDK through the "AndroidPcad" script interface, with the ad's
 * "tangramOpenApi" service (clicks, mini programs, market, device info) on its bridge. The view
 * runs on the system WebView engine (the X5 engine adapters are not part of this build).
 */
public class InnerWebViewBuilder {

    private final Context context;
    private final JSONObject adInfo;
    private final ClickInfo2 passThroughData;
    private InnerWebViewScrollListener scrollListener;

    public InnerWebViewBuilder(Context context, JSONObject adInfo) {
        this(context, adInfo, null);
    }

    /** passThroughData: the click the page was opened for, which the X5 engine's clients carry on. */
    public InnerWebViewBuilder(Context context, JSONObject adInfo, ClickInfo2 passThroughData) {
        this.context = context;
        this.adInfo = adInfo;
        this.passThroughData = passThroughData;
    }

    public InnerWebViewBuilder setScrollListener(InnerWebViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    /** The web view, null when none can be made (no context, or the engine failed). */
    public IInnerWebViewExt build() {
        if (context == null) {
            return null;
        }
        try {
            SystemInnerWebViewExt webView = new SystemInnerWebViewExt(context, adInfo, scrollListener);
            TangramJsHandler tangram = new TangramJsHandler(adInfo);
            webView.getBridge().addHandler(tangram.getServiceName(), tangram);
            webView.addJavascriptInterface(new XJJSInterface(webView.getBridge()), XJJSInterface.SERVICE);
            GDTLogger.d("InnerWebViewBuilder: built" + (passThroughData == null ? "" : " for a click"));
            return webView;
        } catch (Throwable t) {
            GDTLogger.e("InnerWebViewBuilder: no web view", t);
            return null;
        }
    }
}
