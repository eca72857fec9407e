package com.qq.e.comm.plugin.base.ad.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewBuilder;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * The SDK browser page ("innerBrowser") an ad click opens: the intent's "url" in the SDK's inner
 * web view (with the ad's page services), the ad ("adInfo") and placement ("posId") for its
 * reports. Back goes back in the page's history before it closes the page. The landing page
 * callback handed over under "lpCallback" is taken out of LandingPageCallbackHolder when the page
 * closes.
 */
public class InnerBrowserDelegate implements ACTD {

    private final Activity activity;
    private IInnerWebViewExt webView;
    private JSONObject adInfo;
    private int callbackId = -1;
    private long openTime;

    public InnerBrowserDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The page's web view, null before it is created or when it could not be. */
    public IInnerWebViewExt getWebView() {
        return webView;
    }

    @Override
    public void onBeforeCreate(Bundle bundle) {
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        Intent intent = activity.getIntent();
        String url = intent == null ? null : intent.getStringExtra("url");
        adInfo = JsonUtil.parse(intent == null ? null : intent.getStringExtra("adInfo"));
        callbackId = intent == null ? -1 : intent.getIntExtra("lpCallback", -1);
        openTime = intent == null ? 0 : intent.getLongExtra("clickStartTime", 0);
        if (TextUtils.isEmpty(url)) {
            GDTLogger.e("InnerBrowserDelegate: no url");
            activity.finish();
            return;
        }
        webView = new InnerWebViewBuilder(activity, adInfo).build();
        if (webView == null || webView.getView() == null) {
            GDTLogger.e("InnerBrowserDelegate: no web view");
            activity.finish();
            return;
        }
        activity.setContentView(webView.getView());
        webView.loadUrl(url);
        StatTracer.trackEvent(4003070, 0, StatEventFactory.create(adInfo, null));
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onStop() {
    }

    /** Reports the time since the click opened the page (4003071) and frees the web view. */
    @Override
    public void onDestroy() {
        if (callbackId >= 0) {
            LandingPageCallbackHolder.remove(callbackId);
        }
        if (openTime > 0) {
            StatTracer.trackEvent(4003071, 0, StatEventFactory.create(StatEventFactory.create(adInfo, null), null, openTime));
        }
        if (webView != null) {
            webView.destroySafely();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
