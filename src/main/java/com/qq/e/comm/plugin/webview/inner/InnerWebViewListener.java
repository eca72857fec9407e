package com.qq.e.comm.plugin.webview.inner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Page events of an inner (ad) web view.
 */
public interface InnerWebViewListener {
    void onProgressChanged(int progress);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    /** A url the page navigates to that the view handles itself. */
    void onOverrideUrlLoading(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(int statusCode, String failingUrl);

    void onReceivedTitle(String title);

    /** The page opened another app. */
    void onLeftApplication();

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserParams);

    void onLoadError(String url, int errorCode, String msg);

    void onLoadSuccess(String url);

    void openFileChooser(ValueCallback<Uri> uploadMsg, Intent acceptType);
}
