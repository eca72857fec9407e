// Stand-in for the X5 (TBS) smart accelerator SDK (com.tencent.mtt.tbs.smartaccelerator, outside code): an X5 web view behind an interface; getWrapperView is the view to add to a layout.
package com.tencent.mtt.tbs.smartaccelerator;

import android.view.ViewGroup;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.Map;

public interface IX5WebViewWrapper {
    ViewGroup getWrapperView();

    IX5WebSettingsExtension getSettings();

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);

    void setAcceptThirdPartyCookies(CookieManager cookieManager, boolean accept);

    void setWebViewClient(WebViewClient client);

    /** An X5 WebChromeClient. */
    void setWebChromeClient(Object client);

    void setDownloadListener(DownloadListener listener);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void setInitialScale(int scale);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    int getWebScrollY();

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url, Map<String, String> headers);

    void pauseTimers();

    void resumeTimers();

    void reload();

    void stopLoading();

    void destroy();
}
