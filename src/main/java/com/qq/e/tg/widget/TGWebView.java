package com.qq.e.tg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.comm.pi.TGWebViewListener;

/**
 * The SDK's web page for H5 ads: a WebView that reports page events to a TGWebViewListener.
 * Made with the Builder.
 */
public class TGWebView {
    private final WebView webView;
    private final String appId;
    private final String posId;
    private final TGWebViewListener listener;
    private final String adData;

    private TGWebView(Builder b) {
        this.adData = b.adData;
        this.appId = b.appId;
        this.posId = b.posId;
        this.listener = b.listener;
        webView = new WebView(b.context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                    listener.onLoadSuccess(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (listener != null) listener.onOverrideUrlLoading(String.valueOf(request.getUrl()));
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onReceivedError(errorCode, description, failingUrl);
                    listener.onLoadError(failingUrl, errorCode, description);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (listener != null) listener.onReceivedHttpError(response.getStatusCode(), String.valueOf(request.getUrl()));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) listener.onReceivedTitle(title);
            }
        });
    }

    public View getView() {
        return webView;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    /** The ad data (the ad's SDK extension) this page was built for. */
    public String getAdData() {
        return adData;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /** Stops loading and frees the page; safe to call more than once. */
    public void destroySafely() {
        try {
            webView.stopLoading();
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
            webView.destroy();
        } catch (Throwable ignored) {
            // already destroyed
        }
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String posId;
        private TGWebViewListener listener;
        private String adData;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setTgWebViewListener(TGWebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder bindData(String adData) {
            this.adData = adData;
            return this;
        }

        public TGWebView build() {
            return new TGWebView(this);
        }
    }
}
