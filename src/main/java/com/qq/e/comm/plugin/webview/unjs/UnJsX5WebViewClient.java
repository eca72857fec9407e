package com.qq.e.comm.plugin.webview.unjs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The X5 web view client of ad pages: http(s) links load in the view; any other link (an app's
 * deeplink, market, tel ...) is handed to the app that opens it and never loads in the view (it
 * is consumed even when no app opens it). It keeps the ad and the click the page was opened for.
 */
public class UnJsX5WebViewClient extends WebViewClient {

    private JSONObject adData;
    private ClickInfo2 passThroughData;
    private WeakReference<? extends WebView> webViewRef;

    public void setAdData(JSONObject adData) {
        this.adData = adData;
    }

    public JSONObject getAdData() {
        return adData;
    }

    public void setPassThroughData(ClickInfo2 passThroughData) {
        this.passThroughData = passThroughData;
    }

    public ClickInfo2 getPassThroughData() {
        return passThroughData;
    }

    /** The view this client serves (held weakly so the client does not keep it alive). */
    public void setWebViewWeakReference(WeakReference<? extends WebView> webViewRef) {
        this.webViewRef = webViewRef;
    }

    public WebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Context context = webView != null ? webView.getContext() : null;
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                GDTLogger.d("UnJsX5WebViewClient: no app opens " + url);
                return true;
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            GDTLogger.e("UnJsX5WebViewClient: open " + url, t);
        }
        return true;
    }
}
