package com.qq.e.comm.plugin.base.ad.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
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
 * closes. An ad whose click hands over "templateData" gets its template page (XJDynamicLandingPageView)
 * while dynamic landing pages are on for the placement; when that page downgrades, the url is shown.
 */
public class InnerBrowserDelegate implements ACTD {

    private final Activity activity;
    private IInnerWebViewExt webView;
    private BaseAdPageView page;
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
        String templateData = intent.getStringExtra("templateData");
        String posId = intent.getStringExtra("posId");
        if (!TextUtils.isEmpty(templateData) && SchemaChecker.isDynamicLandingPageOn(posId)) {
            showTemplatePage(intent, url, templateData, posId);
        } else if (!showWebPage(url)) {
            return;
        }
        StatTracer.trackEvent(4003070, 0, StatEventFactory.create(adInfo, null));
    }

    private boolean showWebPage(String url) {
        webView = new InnerWebViewBuilder(activity, adInfo).build();
        if (webView == null || webView.getView() == null) {
            GDTLogger.e("InnerBrowserDelegate: no web view");
            activity.finish();
            return false;
        }
        activity.setContentView(webView.getView());
        webView.loadUrl(url);
        return true;
    }

    private void showTemplatePage(Intent intent, final String url, String templateData, String posId) {
        AdModel model = new AdModel();
        model.parse(adInfo);
        page = new XJDynamicLandingPageView(new BaseAdPageView.Builder().setActivity(activity).setAdModel(model)
                .setTemplateData(templateData).setPlacementId(posId).setOriginUrl(url)
                .setTemplateName(model.getTemplateInfo() == null ? null : model.getTemplateInfo().getTemplateId())
                .setClickContext(intent.getStringExtra("clickurl"))
                .setClickEnabled(intent.getBooleanExtra("shouldReportClick", false))
                .setContainer(new FrameLayout(activity)).setCallback(new BaseAdPageView.PageCallback() {
                    @Override
                    public void onContainerReady(ViewGroup container) {
                        activity.setContentView(container);
                    }

                    @Override
                    public void onDowngrade() {
                        activity.runOnUiThread(() -> showWebPage(url));
                    }

                    @Override
                    public void onDismiss() {
                        activity.finish();
                    }
                }));
        page.init();
    }

    @Override
    public void onResume() {
        if (page != null) {
            page.onResume();
        }
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (page != null) {
            page.onPause();
        }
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
        if (page != null) {
            page.onDestroy();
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
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
