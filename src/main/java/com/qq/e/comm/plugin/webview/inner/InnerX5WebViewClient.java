/*
 * Turns X5 web view page events into calls on an InnerWebViewListener, and adds one load-outcome
 * callback on top of the per-event ones. Each event goes to the superclass first and is then
 * forwarded. One shared flag lets onLoadSuccess or onLoadError fire at most once while it stays
 * set. Success comes from onPageFinished when no in-view navigation is pending. Error comes from a
 * failure whose URL matches the URL last recorded by onPageStarted or shouldOverrideUrlLoading.
 */
package com.qq.e.comm.plugin.webview.inner;

import android.graphics.Bitmap;

import com.qq.e.comm.plugin.webview.unjs.UnJsX5WebViewClient;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public class InnerX5WebViewClient extends UnJsX5WebViewClient {

  private InnerWebViewListener listener;
  /**
   * Set once a load outcome, success or error, has been reported; nothing in this class clears it,
   * so later pages report no outcome. Volatile so a write on one thread is seen by reads on
   * another.
   */
  volatile boolean isLoadedCallback;
  /**
   * True after shouldOverrideUrlLoading keeps a navigation in this view, until the next
   * onPageFinished clears it; while true, a finished page is not reported as a success.
   */
  boolean isReDirect;
  /**
   * URL of the page the load outcome is about; error callbacks report a load error only when their
   * failing URL matches it.
   */
  String currentUrl;

  @Override
  public void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    if (listener != null) {
      listener.onPageFinished(url);
    }
    // Example: page A starts and a link to B is kept in the view, so isReDirect is true. The next
    // finish clears the flag without reporting success. The finish after that reports success if
    // no outcome was reported yet.
    if (!isReDirect && !isLoadedCallback) {
      if (listener != null) {
        listener.onLoadSuccess(url);
        // Set only when a listener actually received the callback, so a listener attached later
        // can still get the success.
        isLoadedCallback = true;
      }
    }
    isReDirect = false;
    GDTLogger.d("WebViewClient X5  onPageFinished url =" + url + "--------isRetaget =" + isReDirect
        + "--isLoadErrorCallback =" + isLoadedCallback);
  }

  @Override
  public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    super.onPageStarted(webView, url, bitmap);
    this.currentUrl = url;
    if (listener != null) {
      listener.onPageStarted(url, bitmap);
    }
    GDTLogger.d("WebViewClient X5 onPageStarted url =" + url);
  }


  @Override
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    super.onReceivedError(webView, errorCode, description, failingUrl);
    if (listener != null) {
      listener.onReceivedError(errorCode, description, failingUrl);
    }
    // Errors for other URLs, such as subresources, reach onReceivedError above but do not count as
    // a failed load.
    if (failingUrl != null && failingUrl.equals(currentUrl) && !isLoadedCallback && listener != null) {
      isLoadedCallback = true;
      listener.onLoadError(failingUrl, errorCode, description);
    }
    GDTLogger.d("WebViewClient X5 onReceivedError failingUrl =" + failingUrl + "--------isRetaget =" + isReDirect
        + "--isLoadErrorCallback =" + isLoadedCallback);

  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
    try {
      if (listener != null) {
        listener.onReceivedHttpError(errorResponse.getStatusCode(), String.valueOf(request.getUrl()));
        GDTLogger.d("WebViewClient X5 onReceivedHttpError failingUrl =" + String.valueOf(request.getUrl()) + "--------isRetaget =" + isReDirect
            + "--isLoadErrorCallback =" + isLoadedCallback);
      }
      // Unlike the other error paths, a null currentUrl also counts as a match, so an HTTP error
      // before any page start is still reported as a load error.
      if (request != null && errorResponse != null && request.getUrl() != null && (currentUrl == null || request.getUrl().toString().equals(currentUrl)) && !isLoadedCallback && listener != null) {
        isLoadedCallback = true;
        listener.onLoadError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    super.onReceivedSslError(webView, sslErrorHandler, sslError);
    if (sslError != null && webView != null) {
      try {
        // The SSL error is matched against the view's current URL, and its primary error code is
        // reported as the error code.
        if (webView.getUrl() != null && webView.getUrl().equals(currentUrl)
            && !isLoadedCallback && listener != null) {
          isLoadedCallback = true;
          listener.onLoadError(webView.getUrl(), sslError.getPrimaryError(), "sslError");
          GDTLogger.d("WebViewClient X5 onReceivedSslError failingUrl =" + webView.getUrl() + "--------isRetaget =" + isReDirect
              + "--isLoadErrorCallback =" + isLoadedCallback);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    try {
      // The superclass result picks the branch: true means the URL was handled outside the view
      // and is reported as leaving the application. False means navigation stays in this view, so
      // the redirect flag and expected URL are updated, but only when a listener is set.
      boolean handledOutside = super.shouldOverrideUrlLoading(webView, url);
      if (listener != null) {
        if (handledOutside) {
          listener.onLeftApplication();
        } else {
          listener.onOverrideUrlLoading(url);
          isReDirect = true;
          this.currentUrl = url;
        }
      }
      GDTLogger.d("WebViewClient X5 shouldOverrideUrlLoading currentUrl =" + currentUrl + "-----isRetaget=" + isReDirect);
      return handledOutside;
    } catch (Throwable e) {
      // On any exception the view is told to load the URL itself.
      return false;
    }
  }

  public void setInnerWebViewListener(InnerWebViewListener listener) {
    this.listener = listener;
  }
}
