/*
 * Puts an inner web view, built through the WebViewApi module, behind the ITGWebView interface.
 * The caller sets a listener and binds ad data, then calls create, which parses the ad JSON,
 * tracks a stat event and builds the inner view with that data. Every callback from the inner view
 * is relayed to the listener. The other methods delegate to the inner view and do nothing, or
 * return null or false, until create has built one. Context and listener are held only by weak
 * reference, so the wrapper does not keep them from being collected.
 */
package com.lordaren.push.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.qq.e.comm.pi.ITGWebView;
import com.qq.e.comm.pi.TGWebViewListener;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ac;
import com.qq.e.comm.plugin.util.az;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TG Webview 套壳实现
 */
public class TgWebViewWrapper implements ITGWebView {

    public WeakReference<Context> contextRef;
    public WeakReference<TGWebViewListener> listenerRef;
    /**
     * Null until create succeeds; each delegating method checks it first.
     */
    public IInnerWebView innerWebView;
    /**
     * Read by reportStat during create, so it must be bound before create to reach the stat event.
     */
    public String adPosId;
    /**
     * Parsed only in create, so binding new data afterwards does not reach an inner view already
     * built.
     */
    public String adJson;

    public TgWebViewWrapper(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Used by the anonymous listener in create, which reads listenerRef at call time, so a
     * listener set after create still receives callbacks.
     */
    public static WeakReference getListenerRef(TgWebViewWrapper wrapper) {
        return wrapper.listenerRef;
    }

    @Override
    public void setInnerWebViewListener(final TGWebViewListener innerWebViewListener) {
        // Replaces any earlier listener. Only a weak reference is kept, so callbacks stop once the
        // caller no longer holds the listener and it is collected.
        listenerRef = new WeakReference<TGWebViewListener>(innerWebViewListener);
    }

    @Override
    public void bindAdData(String adPosId, String adDataJson) {
        this.adPosId = adPosId;
        this.adJson = adDataJson;
    }

    @Override
    public View getView() {
        return innerWebView == null ? null : innerWebView.getView();
    }

    @Override
    public void create() {
        // When az.a returns false for the context reference, create returns without building
        // anything.
        if (!az.a(contextRef)) {
            return;
        }
        try {
            JSONObject adData = null;
            // A null or empty adJson gives null adData, which is passed to both reportStat and
            // buildInnerWebView.
            if (!TextUtils.isEmpty(adJson)) {
                // Malformed JSON throws here before anything is built; the catch below logs it and
                // innerWebView is left unchanged.
                adData = new JSONObject(adJson);
            }
            // Tracked before the inner view is built, so the stat is sent even if building then
            // fails.
            reportStat(adData);
            innerWebView = PublicApiHelper.getModuleApi(PublicApi.WebViewApi.class)
                    .buildInnerWebView(contextRef.get(), adData);
            // A null result is only logged, and the delegating methods keep doing nothing.
            if (innerWebView == null) {
                GDTLogger.e("create sdk webView failed！");
                return;
            }
            // Each callback fetches the listener through az.b on the current listenerRef and
            // forwards only when it gets a non-null listener; otherwise the event is dropped.
            innerWebView.setInnerWebViewListener(new InnerWebViewListener() {
                @Override
                public void onLoadSuccess(final String url) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onLoadSuccess(url);
                    }
                }

                @Override
                public void onLoadError(final String url, final int errorCode, final String description) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onLoadError(url, errorCode, description);
                    }
                }

                @Override
                public void onProgressChanged(final int progress) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }

                @Override
                public void onLeftApplication() {
                    // The inner view's left-application event reaches the listener as
                    // onThirdAppLaunched.
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onThirdAppLaunched();
                    }
                }

                @Override
                public void onOverrideUrlLoading(final String url) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onOverrideUrlLoading(url);
                    }
                }

                @Override
                public void onReceivedTitle(final String title) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onReceivedTitle(title);
                    }
                }

                @Override
                public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onReceivedError(errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onPageStarted(final String url, final Bitmap favicon) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onPageStarted(url, favicon);
                    }
                }

                @Override
                public void onPageFinished(final String url) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onPageFinished(url);
                    }
                }

                @Override
                public void onReceivedHttpError(final int statusCode, final String url) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.onReceivedHttpError(statusCode, url);
                    }
                }

                @Override
                public boolean onShowFileChooser(final ValueCallback<Uri[]> filePathCallback, final Intent fileChooserParams) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        return listener.onShowFileChooser(filePathCallback, fileChooserParams);
                    }
                    // With no listener, false is returned.
                    return false;
                }

                @Override
                public void openFileChooser(final ValueCallback<Uri> valueCallback, final Intent params) {
                    final TGWebViewListener listener = (TGWebViewListener) az.b(getListenerRef(TgWebViewWrapper.this));
                    if (listener != null) {
                        listener.openFileChooser(valueCallback, params);
                    }
                }
            });
        } catch (JSONException e) {
            GDTLogger.e(e.getMessage());
        } catch (Throwable t) {
            // Every other Throwable is caught and only its message logged, so create itself never
            // throws.
            GDTLogger.e(t.getMessage());
        }
    }

    public final void reportStat(JSONObject adData) {
        // Nothing is tracked when ac.a returns false for adData.
        if (!ac.a(adData)) {
            return;
        }
        com.qq.e.comm.plugin.stat.b event = new com.qq.e.comm.plugin.stat.b();
        // optString gives an empty string for a missing traceid or cl, so the event is still sent
        // with blank values.
        event.c(adData.optString("traceid"));
        event.b(adData.optString("cl"));
        event.a(adPosId);
        // Tracked under event id 4003051 with the bound adPosId, which is null if bindAdData was
        // never called.
        StatTracer.trackEvent(4003051, 0, event, null);
    }

    @Override
    public void loadUrl(String url) {
        // Loading before create, or after a failed create, is silently ignored; the other load and
        // timer methods below behave the same way.
        if (null == innerWebView) {
            return;
        }
        innerWebView.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (null == innerWebView) {
            return;
        }
        innerWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (null == innerWebView) {
            return;
        }
        innerWebView.loadData(data, mimeType, encoding);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (null == innerWebView) {
            return;
        }
        innerWebView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void pauseTimers() {
        if (null == innerWebView) {
            return;
        }
        innerWebView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        if (null == innerWebView) {
            return;
        }
        innerWebView.resumeTimers();
    }

    @Override
    public void reload() {
        if (null == innerWebView) {
            return;
        }
        innerWebView.reload();
    }

    @Override
    public void destroySafely() {
        // innerWebView is not cleared here, so later calls still reach the destroyed inner view.
        if (null == innerWebView) {
            return;
        }
        innerWebView.destroySafely();
    }

    @Override
    public boolean canGoBack() {
        if (null == innerWebView) {
            // Reports false when no inner view exists.
            return false;
        }
        return innerWebView.canGoBack();
    }

    @Override
    public void goBack() {
        if (null == innerWebView) {
            return;
        }
        innerWebView.goBack();
    }

}
