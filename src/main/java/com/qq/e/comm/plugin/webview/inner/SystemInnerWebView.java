package com.qq.e.comm.plugin.webview.inner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.comm.util.GDTLogger;

/**
 * An inner web view on the system WebView engine (the X5 engine adapters are not part of this
 * build): page events go to the InnerWebViewListener, scrolls to the scroll listener.
 */
public class SystemInnerWebView implements IInnerWebView {
    private static final String TAG = "SystemInnerWebView: ";

    private final WebView view;
    private volatile InnerWebViewListener listener;

    @SuppressLint("SetJavaScriptEnabled")
    public SystemInnerWebView(Context context, final InnerWebViewScrollListener scrollListener) {
        view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        if (scrollListener != null) {
            view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onPageFinished(url);
                    l.onLoadSuccess(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onOverrideUrlLoading(String.valueOf(request.getUrl()));
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                InnerWebViewListener l = listener;
                if (l != null && request.isForMainFrame()) {
                    String url = String.valueOf(request.getUrl());
                    l.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()), url);
                    l.onLoadError(url, error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
                InnerWebViewListener l = listener;
                if (l != null && request.isForMainFrame()) {
                    l.onReceivedHttpError(response.getStatusCode(), String.valueOf(request.getUrl()));
                }
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                InnerWebViewListener l = listener;
                if (l != null) {
                    l.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                InnerWebViewListener l = listener;
                Intent intent = fileChooserParams == null ? null : fileChooserParams.createIntent();
                return l != null && l.onShowFileChooser(filePathCallback, intent);
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setInnerWebViewListener(InnerWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        view.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        view.evaluateJavascript(script, resultCallback);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        view.addJavascriptInterface(obj, interfaceName);
    }

    @Override
    public boolean canGoBack() {
        return view.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return view.canGoForward();
    }

    @Override
    public void goBack() {
        view.goBack();
    }

    @Override
    public void goForward() {
        view.goForward();
    }

    @Override
    public void reload() {
        view.reload();
    }

    @Override
    public void stopLoading() {
        view.stopLoading();
    }

    @Override
    public void pauseTimers() {
        view.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        view.resumeTimers();
    }

    @Override
    public String getUserAgent() {
        return view.getSettings().getUserAgentString();
    }

    @Override
    public void destroySafely() {
        try {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        } catch (Throwable e) {
            GDTLogger.e(TAG + "destroy failed", e);
        }
    }
}
