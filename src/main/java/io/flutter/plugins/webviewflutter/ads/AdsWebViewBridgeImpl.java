/*
 * Adapts a plain WebView to the IWebViewBridgeProxy interface. View access, JavaScript interface
 * registration, the JavaScript setting, URL loading and script evaluation are all delegated to the
 * wrapped instance. destroy and updateBridge do nothing, isX5WebView reports false, and
 * createClientWebView returns null.
 */
package io.flutter.plugins.webviewflutter.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.norratra.ad.core.IWebViewBridgeProxy;
import com.norratra.ad.integration.IAdJSBridgeProxy;
import com.lordaren.push.log.AdLog;

public class AdsWebViewBridgeImpl implements IWebViewBridgeProxy {
    WebView webView;
    public AdsWebViewBridgeImpl(WebView webView){
        this.webView = webView;
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object jsInterface, String name) {
        this.webView.addJavascriptInterface(jsInterface,name);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void updateBridge(IAdJSBridgeProxy iAdJSBridgeProxy) {

    }

    @Override
    public boolean isX5WebView() {
        return false;
    }

    @Override
    public Boolean createClientWebView(Context context) {
        // Returns a null Boolean rather than true or false.
        return null;
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        this.webView.getSettings().setJavaScriptEnabled(enabled);
    }

    @Override
    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * resultCallback must be a ValueCallback<String> or null. Any other type throws ClassCastException, which
     * is caught and logged like other errors.
     */
    @Override
    public void evaluateJavascript(String script, Object resultCallback) {
        // 捕获该异常
        try {
            this.webView.evaluateJavascript(script, (ValueCallback<String>) resultCallback);
        } catch (Exception e) {
            AdLog.log(Log.ERROR, "evaluateJavascript error", e.toString());
        }
    }

    @Nullable
    @Override
    public String getUrl() {
        try {
            // Any exception from the WebView yields an empty string instead of propagating; a null
            // URL from the WebView is returned unchanged.
            return this.webView.getUrl();
        } catch (Exception e) {
            return "";
        }
    }
}
