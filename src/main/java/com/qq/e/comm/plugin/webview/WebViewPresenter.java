package com.qq.e.comm.plugin.webview;

import android.content.Context;

import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.router.BasePresenter;
import com.qq.e.comm.plugin.router.ModuleApi;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewScrollListener;
import com.qq.e.comm.plugin.webview.inner.SystemInnerWebView;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The web view module behind the router (PublicApi.WebViewApi): builds the inner web views ad pages
 * run in, on the system WebView engine.
 */
public class WebViewPresenter extends BasePresenter implements PublicApi.WebViewApi {

    @Override
    public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
        return Collections.<Class<? extends ModuleApi>, ModuleApi>singletonMap(PublicApi.WebViewApi.class, this);
    }

    @Override
    public IInnerWebView buildInnerWebView(Context context, JSONObject adModel, ClickInfo2 passThroughData,
                                           InnerWebViewScrollListener scrollListener) {
        if (context == null) {
            return null;
        }
        try {
            return new SystemInnerWebView(context, scrollListener);
        } catch (Throwable e) {
            GDTLogger.e("WebViewPresenter: no web view", e);
            return null;
        }
    }
}
