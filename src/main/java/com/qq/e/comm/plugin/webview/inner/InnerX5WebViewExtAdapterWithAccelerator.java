/*
 * Wraps a web view obtained from the X5 smart accelerator so that the SDK's inner web view and JS
 * bridge interfaces can drive ad landing pages in it. The constructor obtains the wrapper and
 * builds the ad-aware web client, the chrome client and two bridges. It then configures cookies,
 * settings, the clients and download handling in a fixed order. Most interface methods forward to
 * the wrapper after a null check. loadUrl adds preload headers taken from the ad's
 * mqq_landing_page value, visibility changes become JS events on the shared UnJsBridge, and
 * destroySafely tears the view down once.
 */
package com.qq.e.comm.plugin.webview.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.WebviewUtil;
import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DownloadSwitchManager;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.tangram.TangramBridge;
import com.qq.e.comm.plugin.webview.unjs.IUnJsWebView;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.UnJsX5WebChromeClient;
import com.qq.e.comm.plugin.webview.unjs.UnJsX5WebViewClient;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.mtt.tbs.smartaccelerator.IX5WebSettingsExtension;
import com.tencent.mtt.tbs.smartaccelerator.IX5WebViewWrapper;
import com.tencent.mtt.tbs.smartaccelerator.OnVisibilityChangedListener;
import com.tencent.mtt.tbs.smartaccelerator.TbsSmartAcceleratorManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class InnerX5WebViewExtAdapterWithAccelerator
        implements IInnerWebViewExt, IUnJsWebView {

    private static final String TAG = "InnerX5WebViewExtAdapter";

    private final Context mContext;
    private final JSONObject mAdInfo;

    private final InnerX5WebViewClient mInnerWebViewClient;
    private final InnerX5WebChromeClient mInnerWebChromeClient;

    /**
     * Provided by the accelerator's web view provider rather than constructed here; every
     * navigation, settings and bridge call in this class goes through it.
     */
    private final IX5WebViewWrapper mX5WebViewWrapper;
    private final UnJsBridge mBridge;
    private final TangramBridge mTangramBridge;

    /**
     * Set only at the end of destroySafely, so a second call returns early instead of destroying
     * the wrapper again.
     */
    private boolean isWebViewDestroyed;

    public InnerX5WebViewExtAdapterWithAccelerator(Context context, JSONObject adInfo, ClickInfo2 info) {
        mContext = context;
        mAdInfo = adInfo;
        mInnerWebViewClient = new InnerX5WebViewClient();
        ((UnJsX5WebViewClient) mInnerWebViewClient).setAdData(adInfo);
        ((UnJsX5WebViewClient) mInnerWebViewClient).setPassThroughData(info);
        mInnerWebChromeClient = new InnerX5WebChromeClient();

        // The wrapper must exist before the bridges and the client's weak reference below, since
        // those are built around it.
        mX5WebViewWrapper = TbsSmartAcceleratorManager.getTbsWebViewProvider().getWebView(context);

        mBridge = new UnJsBridge(this, adInfo);
        mTangramBridge = new TangramBridge(this);
        ((UnJsX5WebViewClient) mInnerWebViewClient).setWebViewWeakReferenceNew(new WeakReference<>(mX5WebViewWrapper));

        enableThirdPartyCookie(mX5WebViewWrapper);

        // Only View.VISIBLE counts as shown; INVISIBLE and GONE both fire onPageHidden to the
        // page's script.
        mX5WebViewWrapper.setOnVisibilityChangedListener(new OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(View changedView, int visibility) {
                if (visibility == View.VISIBLE) {
                    mBridge.fireJSEvent(new JsEvent("onPageShown", ""));
                } else {
                    mBridge.fireJSEvent(new JsEvent("onPageHidden", ""));
                }
            }
        });

        // init hands mBridge and mTangramBridge to the clients, so both bridges
        // have to be assigned before this call.
        init(mInnerWebViewClient, mInnerWebChromeClient);
        // After init, so the ad's download handling replaces init's default download listener.
        interceptWebviewDownload(mX5WebViewWrapper, adInfo);
    }

    private void enableThirdPartyCookie(IX5WebViewWrapper wrapper) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // The setting defaults to 1, which accepts third-party cookies; any other value, for
            // example 0, makes the wrapper reject them.
            boolean flag = SettingsManager.getInstance().getInt(null, "cookieThirdPartySwitch", 1) == 1;

            // Failures are logged and swallowed, so construction continues even if cookie setup
            // throws.
            if (wrapper != null && cookieManager != null) {
                GDTLogger.d(TAG + " setAcceptThirdPartyCookies accept: " + flag);
                wrapper.setAcceptThirdPartyCookies(cookieManager, flag);
            }
        } catch (Exception e) {
            GDTLogger.e(TAG + " enableThirdPartyCookie exception.", e);
        }
    }

    /**
     * Everything runs inside one try block, so a throw part-way leaves the later settings, the
     * chrome client or the fallback download listener unapplied while the constructor still
     * continues.
     */
    private void init(WebViewClient webViewClient, UnJsX5WebChromeClient x5WebChromeClient) {
        try {
            IX5WebSettingsExtension settings = mX5WebViewWrapper.getSettings();
            String userAgentString = settings.getUserAgentString();
            // A null agent becomes empty, so the result then starts with the space before
            // GDTMobSDK.
            if (userAgentString == null) {
                userAgentString = "";
            }
            // Appends " GDTMobSDK/" plus the SDK version, a dot and the plugin version to the
            // existing agent; with SDK version v and plugin version p the suffix is "
            // GDTMobSDK/v.p", and the result still passes through processUserAgent before being
            // set.
            String userAgent = new StringBuilder(userAgentString)
                    .append(" GDTMobSDK/")
                    .append(SDKStatus.getSDKVersion())
                    .append(".")
                    .append(GDTADManager.getInstance().getPM().getPluginVersion())
                    .toString();
            settings.setUserAgentString(WebviewUtil.processUserAgent(userAgent));
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setJavaScriptEnabled(true);
            WebviewUtil.applySettings(settings);
            settings.setTextZoom(100);
            // The tangram bridge is attached only when the client is an InnerX5WebViewClient and
            // the tangram_scheme_handler switch is on; otherwise the client works without it.
            if (webViewClient != null) {
                mX5WebViewWrapper.setWebViewClient(webViewClient);
                if (webViewClient instanceof InnerX5WebViewClient
                        && SwitchConfig.isEnabled("tangram_scheme_handler", 1, 1)) {
                    ((InnerX5WebViewClient) webViewClient).setTangramBridge(mTangramBridge);
                }
            }
            // Either branch ends with a chrome client that holds mBridge, so JS bridge calls reach
            // mBridge even when no client is passed.
            if (x5WebChromeClient != null) {
                x5WebChromeClient.setBridge(mBridge);
                mX5WebViewWrapper.setWebChromeClient(x5WebChromeClient);
            } else {
                UnJsX5WebChromeClient client = new UnJsX5WebChromeClient();
                client.setBridge(mBridge);
                mX5WebViewWrapper.setWebChromeClient(client);
            }
            // These named JavaScript interfaces are removed so pages loaded here cannot reach
            // them.
            mX5WebViewWrapper.removeJavascriptInterface("searchBoxJavaBridge_");
            mX5WebViewWrapper.removeJavascriptInterface("accessibility");
            mX5WebViewWrapper.removeJavascriptInterface("accessibilityTraversal");
            settings.setMixedContentMode(0);
            mX5WebViewWrapper.setInitialScale(100);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            File cacheFile = CacheFileUtil.getAppCacheDir(mX5WebViewWrapper.getWrapperView().getContext());
            String pathString = cacheFile.getAbsolutePath();
            WebviewUtil.applyCacheSettings(settings);
            settings.setAppCachePath(pathString);
            // Caps the application cache at 8 * 1024 * 1024 = 8388608 bytes (8 MiB).
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setCacheMode(-1);
            settings.setDomStorageEnabled(true);
            settings.setSupportMultipleWindows(false);
            settings.setSaveFormData(false);
            // Created on demand because the database and geolocation paths below both point at
            // this directory; the mkdirs result is not checked.
            File databaseDir = CacheFileUtil.getDatabaseDir(mX5WebViewWrapper.getWrapperView().getContext());
            if (!databaseDir.exists()) {
                databaseDir.mkdirs();
            }
            String databasePath = databaseDir.getAbsolutePath();
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(databasePath);
            settings.setGeolocationEnabled(true);
            settings.setGeolocationDatabasePath(databasePath);
            // Default download handling, which interceptWebviewDownload may replace right after
            // init returns.
            mX5WebViewWrapper.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    // The URL is opened in another app only when some activity resolves the VIEW
                    // intent; otherwise the download request is silently dropped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(
                            GDTADManager.getInstance().getAppContext().getPackageManager()) != null) {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                        // context that is not an Activity.
                        if (!(mContext instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Throwable e) {
            GDTLogger.e("X5WebView set up failed !", e);
        }

    }


    /**
     * Chooses the final download behaviour from the ad data, so it must run after init has
     * installed its default listener.
     */
    private void interceptWebviewDownload(final IX5WebViewWrapper view, JSONObject adInfo) {
        if (view == null) {
            GDTLogger.d(TAG + " interceptWebviewDownload view is null");
            return;
        }
        // first tells whether downloads are intercepted for this ad; second is the message shown
        // instead of downloading.
        final Pair<Boolean, String> result = WebviewUtil.checkDownloadIntercept(adInfo);
        if (!result.first) {
            // Without interception, a custom web downloader replaces the default listener; if none
            // is set, init's listener stays in place.
            if (DownloadSwitchManager.getInstance().isCustomWebDownloadSet()) {
                GDTLogger.i("web custom download: hadSetCustomWebDownloader");
                view.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(final String s, final String s1,
                                                final String s2, final String s3, final long l) {
                        GDTLogger.i("web custom download: onDownloadStart : url = " + s);
                        // The custom download starts directly only when no dialog was shown to
                        // handle the request.
                        final boolean handled = WebviewUtil.tryShowDownloadDialog(view.getView(), s, s1, s2, s3, l);
                        if (!handled) {
                            GDTLogger.i("web custom download: no dialog");
                            WebviewUtil.startCustomDownload(view.getView(), s, s1, s2, s3, l);
                        }
                    }
                });
            }
            GDTLogger.d(TAG + " interceptWebviewDownload switch close");
            return;
        }
        // When intercepted, a download request never starts; the user just sees the message, and
        // only when no dialog is already on screen.
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                if (!WebviewUtil.isDialogShowing()) {
                    WebviewUtil.showToast(result.second);
                }
            }
        });
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (mX5WebViewWrapper == null) {
            return;
        }
        mX5WebViewWrapper.addJavascriptInterface(object, name);
    }

    @Override
    public boolean canGoBack() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return false;
        }
        return mX5WebViewWrapper.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        if (mX5WebViewWrapper == null) {
            return false;
        }
        return mX5WebViewWrapper.canGoForward();
    }

    @Override
    public void destroySafely() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }

        if (isWebViewDestroyed) {
            return;
        }

        // Loads a blank page first so the current page's content is replaced before the view is
        // detached and destroyed; this goes through loadUrl, so preload headers may be attached
        // too.
        loadUrl("about:blank");
        ViewParent parent = mX5WebViewWrapper.getWrapperView().getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(mX5WebViewWrapper.getWrapperView());
        }

        // Children are removed after detaching from the parent and before destroy; the flag is set
        // last so an early return above leaves it false.
        mX5WebViewWrapper.getWrapperView().removeAllViews();
        mX5WebViewWrapper.destroy();
        isWebViewDestroyed = true;
    }

    @Override
    public void evaluateJavaScript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }

        try {
            // A callback that is already an X5 ValueCallback is passed straight through; any other
            // callback is wrapped so the X5 result is forwarded to it.
            if (resultCallback instanceof com.tencent.smtt.sdk.ValueCallback) {
                mX5WebViewWrapper.evaluateJavascript(script, (com.tencent.smtt.sdk.ValueCallback) resultCallback);
            } else {
                mX5WebViewWrapper.evaluateJavascript(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // With a null callback the script still runs, but its result is discarded.
                        if (resultCallback != null) {
                            resultCallback.onReceiveValue(s);
                        }
                    }
                });
            }
        } catch (Throwable t) {
            GDTLogger.e("evaluateJavascript throwable", t);
        }

    }

    @Override
    public UnJsBridge getBridge() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return null;
        }
        return mBridge;
    }

    /**
     * Returns 0 rather than throwing when there is no wrapper, so callers always get a usable
     * scroll offset.
     */
    @Override
    public int getScrollY() {
        if (mX5WebViewWrapper != null) {
            return mX5WebViewWrapper.getWebScrollY();
        }

        return 0;
    }

    @Override
    public TangramBridge getTangramBridge() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return null;
        }
        return mTangramBridge;
    }

    @Override
    public String getUserAgent() {
        // Null is returned for a missing wrapper or missing settings, so callers must handle a
        // null agent.
        if (mX5WebViewWrapper == null || mX5WebViewWrapper.getSettings() == null) {
            return null;
        }
        return mX5WebViewWrapper.getSettings().getUserAgentString();
    }

    @Override
    public View getView() {
        return mX5WebViewWrapper.getWrapperView();
    }

    @Override
    public View getWebView() {
        return mX5WebViewWrapper == null ? null : (View) mX5WebViewWrapper.getWrapperView();
    }

    @Override
    public void goBack() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }
        mX5WebViewWrapper.goBack();
    }

    @Override
    public void goForward() {
        if (mX5WebViewWrapper == null) {
            return;
        }
        mX5WebViewWrapper.goForward();
    }

    @Override
    public void loadData(String url, String mineType, String encoding) {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }
        mX5WebViewWrapper.loadData(url, mineType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String url, String mineType, String encoding, String historyUrl) {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }
        mX5WebViewWrapper.loadDataWithBaseURL(baseUrl, url, mineType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }

        // The header map stays empty unless the ad carries a non-empty mqq_landing_page and a
        // preloader exists; then the preloader fills headers for that landing page, not for the
        // URL being loaded.
        HashMap<String, String> headerMap = new HashMap<>();
        String deepLinkUrl = JsonUtil.getString(mAdInfo, "mqq_landing_page");

        if (!TextUtils.isEmpty(deepLinkUrl) && TbsSmartAcceleratorManager.getTbsSmartPreLoader() != null) {
            TbsSmartAcceleratorManager.getTbsSmartPreLoader().setPreloadUrlHeader(headerMap, deepLinkUrl);
        }

        // Every load, including the about:blank from destroySafely, goes through this
        // header-carrying overload.
        mX5WebViewWrapper.loadUrl(url, headerMap);
    }

    @Override
    public void pauseTimers() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }
        mX5WebViewWrapper.pauseTimers();
    }

    @Override
    public void reload() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }
        mX5WebViewWrapper.reload();
    }

    @Override
    public void resumeTimers() {
        if (mX5WebViewWrapper == null) {
            GDTLogger.d(TAG + " x5 view is null");
            return;
        }
        mX5WebViewWrapper.resumeTimers();
    }

    /**
     * Both clients get the same listener, so page events and chrome events reach one receiver.
     */
    @Override
    public void setInnerWebViewListener(InnerWebViewListener listener) {
        mInnerWebViewClient.setInnerWebViewListener(listener);
        mInnerWebChromeClient.setInnerWebViewListener(listener);
    }

    @Override
    public void setUserAgent(String ua) {
    }

    @Override
    public void stopLoading() {
        if (mX5WebViewWrapper == null) {
            return;
        }
        mX5WebViewWrapper.stopLoading();
    }
}
