package com.tencent.ams.dsdk.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The dynamic SDK's own web view for pages (a plain Android WebView), used when the host gives none.
 */
public class DKDefaultWebView implements DKWebView {
    private final WebView webView;
    private DKWebViewEventListener eventListener;
    private OnTouchDownListener touchDownListener;
    private boolean scrollEnabled = true;
    private int launchMode = DKWebViewLaunchMode.LAUNCH_DIRECTLY;

    @SuppressLint("ClickableViewAccessibility")
    public DKDefaultWebView(Context context) {
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (eventListener != null) {
                    eventListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (eventListener != null) {
                    eventListener.onPageFinished(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (eventListener != null) {
                    eventListener.shouldOverrideUrlLoading(String.valueOf(request.getUrl()));
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (eventListener != null && request.isForMainFrame()) {
                    eventListener.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && touchDownListener != null) {
                    touchDownListener.onTouchDown(event.getX(), event.getY());
                }
                v.getParent().requestDisallowInterceptTouchEvent(scrollEnabled);
                return false;
            }
        });
    }

    @Override
    public View getDKWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        eventListener = null;
        webView.destroy();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void evaluateJavaScript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void setIsWebViewScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    /** The launch mode set last (DKWebViewLaunchMode). */
    public int getLaunchMode() {
        return launchMode;
    }

    @Override
    public void registerOnScrollChangedListener(View.OnScrollChangeListener listener) {
        webView.setOnScrollChangeListener(listener);
    }

    @Override
    public void unRegisterOnScrollChangedListener(View.OnScrollChangeListener listener) {
        webView.setOnScrollChangeListener(null);
    }

    @Override
    public void registerOnTouchDownListener(OnTouchDownListener listener) {
        touchDownListener = listener;
    }

    @Override
    public void unRegisterOnTouchDownListener(OnTouchDownListener listener) {
        touchDownListener = null;
    }

    @Override
    public void registerWebViewEventListener(DKWebViewEventListener listener) {
        eventListener = listener;
    }
}
