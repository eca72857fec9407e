/*
 * Implements IInnerWebViewExt over an UnJsX5WebView and hands navigation, script and timer calls
 * to it. The constructor builds the view together with its web view client and chrome client. It
 * wires the ad data and click info into the client and gives the client a weak reference back to
 * the view. It also sets third-party cookie acceptance from a setting and installs a download
 * listener chosen from the ad data. Most delegating methods check the view for null and log
 * instead of calling it. A listener set here is passed to both clients, so their events reach the
 * same listener.
 */
package com.qq.e.comm.plugin.webview.inner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.ValueCallback;

import com.qq.e.comm.plugin.WebviewUtil;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.click.ClickInfo;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.DownloadSwitchManager;
import com.qq.e.comm.plugin.webview.WebViewFeature;
import com.qq.e.comm.plugin.webview.tangram.TangramBridge;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.UnJsX5WebView;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.mtt.tbs.smartaccelerator.TbsSmartAcceleratorManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class InnerX5WebViewExtAdapter implements IInnerWebViewExt {

  private static final String TAG = "InnerX5WebViewExtAdapter";
  private final UnJsX5WebView view;
  private final InnerX5WebViewClient innerWebViewClient;
  private final InnerX5WebChromeClient innerWebChromeClient;
  /**
   * Kept for loadUrl, which reads the ad's landing page from it to build preload headers.
   */
  private final JSONObject mAdInfo;

  public InnerX5WebViewExtAdapter(Context context, JSONObject adInfo, ClickInfo clickInfo,
                                  InnerWebViewScrollListener scrollListener) {
    this.mAdInfo = adInfo;
    innerWebViewClient = new InnerX5WebViewClient();
    innerWebViewClient.setAdData(adInfo);
    innerWebViewClient.setPassThroughData(clickInfo);
    innerWebChromeClient = new InnerX5WebChromeClient();
    view = new UnJsX5WebView(context, innerWebViewClient, innerWebChromeClient, adInfo, scrollListener);
    // Set after the view exists because the view's constructor takes the client; being weak, the
    // reference does not keep the view reachable on its own.
    innerWebViewClient.setWebViewWeakReference(new WeakReference<>(view));
    enableThirdPartyCookie(view);
    interceptWebviewDownload(view, adInfo);
    GDTLogger.i(TAG + " InnerX5WebViewExtAdapter init");
  }

  private void enableThirdPartyCookie(UnJsX5WebView view) {
    try {
      CookieManager cookieManager = CookieManager.getInstance();
      // Third-party cookies are accepted only when the setting equals 1, which is also the default
      // when it is absent; any other value turns them off.
      boolean accept = SettingsManager.getInstance().getInteger(null, "cookieThirdPartySwitch", 1) == 1;
      if (view != null && cookieManager != null) {
        GDTLogger.d(TAG + " setAcceptThirdPartyCookies accept: " + accept);
        cookieManager.setAcceptThirdPartyCookies(view, accept);
      }
    } catch (Exception e) {
      GDTLogger.e(TAG + " enableThirdPartyCookie exception.", e);
    }
  }

  /**
   * Chooses between two download listeners. When the ad data turns interception off, a
   * custom-download listener is installed only if a custom web downloader is registered; otherwise
   * no listener is set here. When interception is on, each download start runs the intercept
   * handling instead.
   */
  private void interceptWebviewDownload(final UnJsX5WebView view, final JSONObject adData) {
    if (view == null) {
      GDTLogger.d(TAG + " interceptWebviewDownload view is null");
      return;
    }
    final Pair<Boolean, String> result = WebviewUtil.getDownloadInterceptInfo(adData);
    // result.first is the intercept switch, and result.second is the value later passed to
    // handleDownloadIntercept.
    if (!result.first) {
      if (DownloadSwitchManager.getInstance().isCustomWebDownloaderSet()) {
        GDTLogger.i(TAG + "web custom download: hadSetCustomWebDownloader");
        view.setDownloadListener(new DownloadListener() {
          @Override
          public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                      long contentLength) {
            GDTLogger.i(TAG + "web custom download: onDownloadStart : url = " + url);
            // A download dialog takes precedence; the custom download starts directly only when no
            // dialog could be shown.
            if (!WebviewUtil.tryShowDownloadDialog(view, url, userAgent, contentDisposition, mimetype, contentLength)) {
              GDTLogger.i(TAG + "web custom download: no dialog");
              WebviewUtil.startCustomDownload(view, url, userAgent, contentDisposition, mimetype, contentLength);
            }

          }
        });
      }
      GDTLogger.d(TAG + " interceptWebviewDownload switch close");
      return;
    }
    view.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                  long contentLength) {
        // The intercept handling runs only while no intercept is already showing, so repeated
        // download starts do not stack it; no download is started from here.
        if (!WebviewUtil.isDownloadInterceptShown()) {
          WebviewUtil.handleDownloadIntercept(result.second);
        }
      }
    });


  }

  @Override
  public void addJavascriptInterface(Object obj, String interfaceName) {
    if (view != null) {
      view.addJavascriptInterface(obj, interfaceName);
    }
  }

  @Override
  public boolean canGoBack() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return false;
    }
    return view.canGoBack();
  }

  @Override
  public boolean canGoForward() {
    return view != null && view.canGoForward();
  }

  @Override
  public void destroySafely() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.destroy();
  }

  @Override
  public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    try {
      // A callback that already is the X5 type is passed through without wrapping; any other
      // callback, or null, is wrapped so the X5 view can deliver the result, and null results are
      // dropped.
      if (resultCallback instanceof com.tencent.smtt.sdk.ValueCallback) {
        view.evaluateJavascript(script,
            (com.tencent.smtt.sdk.ValueCallback<String>) resultCallback);
      } else {
        view.evaluateJavascript(script, new com.tencent.smtt.sdk.ValueCallback<String>() {
          @Override
          public void onReceiveValue(String s) {
            if (resultCallback != null) {
              resultCallback.onReceiveValue(s);
            }
          }
        });
      }
    } catch (Throwable e) {
      // Failures are only logged and are not passed to the callback.
      GDTLogger.e(TAG + "evaluateJavascript throwable", e);
    }
  }

  @Override
  public UnJsBridge getBridge() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return null;
    }
    return view.getBridge();
  }

  @Override
  public int getScrollY() {
    // Returns 0 when the view is null or not an X5 WebView; otherwise it reports the page's own
    // vertical scroll offset.
    if (view instanceof WebView) {
      return view.getWebScrollY();
    }
    return 0;
  }

  @Override
  public TangramBridge getTangramBridge() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return null;
    }
    return view.getTangramBridge();
  }

  @Override
  public String getUserAgent() {
    if (view == null || view.getSettings() == null) {
      return null;
    }
    return view.getSettings().getUserAgentString();
  }

  /**
   * The user agent cannot be changed through this adapter; getUserAgent still returns the view's
   * own string.
   */
  @Override
  public void setUserAgent(String ua) {
    // do nothing
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public void goBack() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.goBack();
  }

  @Override
  public void goForward() {
    if (view != null) {
      view.goForward();
    }
  }

  @Override
  public void loadData(String data, String mimeType, String encoding) {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.loadData(data, mimeType, encoding);
  }

  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                                  String encoding, String historyUrl) {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
  }

  @Override
  public void loadUrl(String url) {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    // Preload headers are added only when ad info exists, preload and the smart accelerator are
    // both enabled, a preloader is available, and the ad has a non-empty mqq_landing_page. In
    // every other case the URL loads with no extra headers.
    if (mAdInfo != null && WebViewFeature.isPreloadEnabled()
        && WebViewFeature.isSmartAcceleratorAvailable() && TbsSmartAcceleratorManager.getTbsSmartPreLoader() != null) {
      HashMap<String, String> configMap = new HashMap<String, String>();
      String landingPage = JsonUtil.getString(mAdInfo, "mqq_landing_page");
      if (!TextUtils.isEmpty(landingPage)) {
        // The preloader fills configMap with headers for the landing page, and those headers are
        // sent with the requested url, which may differ from the landing page.
        TbsSmartAcceleratorManager.getTbsSmartPreLoader()
            .setPreloadUrlHeader(configMap, landingPage);
        view.loadUrl(url, configMap);
        return;
      }
    }
    view.loadUrl(url);
  }

  @Override
  public void pauseTimers() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.pauseTimers();
  }

  @Override
  public void reload() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.reload();
  }

  @Override
  public void resumeTimers() {
    if (view == null) {
      GDTLogger.d(TAG + " x5 view is null");
      return;
    }
    view.resumeTimers();
  }

  @Override
  public void setInnerWebViewListener(InnerWebViewListener listener) {
    // Both clients get the same listener, so page, load and chrome events all reach one place;
    // passing null stops forwarding from both.
    innerWebViewClient.setInnerWebViewListener(listener);
    innerWebChromeClient.setInnerWebViewListener(listener);
  }

  @Override
  public void stopLoading() {
    if (view != null) {
      view.stopLoading();
    }
  }
}
