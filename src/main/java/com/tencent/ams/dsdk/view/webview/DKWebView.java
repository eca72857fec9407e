package com.tencent.ams.dsdk.view.webview;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * A web view the host gives a dynamic page.
 */
public interface DKWebView {
    View getDKWebView();

    void loadUrl(String url);

    void onDestroy();

    void addJavascriptInterface(Object object, String name);

    boolean canGoBack();

    boolean canGoForward();

    void evaluateJavaScript(String script, ValueCallback<String> resultCallback);

    String getUserAgent();

    void setUserAgent(String userAgent);

    void goBack();

    void goForward();

    void reload();

    void stopLoading();

    /** Whether the page scrolls itself (the parent then may not take the touch). */
    void setIsWebViewScrollEnabled(boolean enabled);

    /** How a jump out of the page is launched: one of DKWebViewLaunchMode. */
    void setLaunchMode(int launchMode);

    void registerOnScrollChangedListener(View.OnScrollChangeListener listener);

    void unRegisterOnScrollChangedListener(View.OnScrollChangeListener listener);

    void registerOnTouchDownListener(OnTouchDownListener listener);

    void unRegisterOnTouchDownListener(OnTouchDownListener listener);

    void registerWebViewEventListener(DKWebViewEventListener listener);

    /** The first finger down on the page, at x/y in the view. */
    interface OnTouchDownListener {
        void onTouchDown(float x, float y);
    }

    /** Page loading events the dynamic page hears about. */
    interface DKWebViewEventListener {
        void onPageStart(String url);

        void onPageFinished(String url);

        void shouldOverrideUrlLoading(String url);

        void onReceivedError(int errorCode, String description);
    }
}
