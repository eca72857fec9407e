package com.qq.e.comm.plugin.webview.inner;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * A web view the SDK shows ad pages in, whichever engine backs it.
 */
public interface IInnerWebView {
    View getView();

    void setInnerWebViewListener(InnerWebViewListener listener);

    void loadUrl(String url);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void addJavascriptInterface(Object obj, String interfaceName);

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void reload();

    void stopLoading();

    void pauseTimers();

    void resumeTimers();

    String getUserAgent();

    /** Destroys the view, detached from its parent first. */
    void destroySafely();
}
