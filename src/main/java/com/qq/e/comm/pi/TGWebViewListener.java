package com.qq.e.comm.pi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Events of the ad SDK's web view shell: page load progress and results, link handling, and file
 * choosing.
 */
public interface TGWebViewListener {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onLoadSuccess(String url);

    void onLoadError(String url, int errorCode, String message);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(int errorCode, String message);

    void onOverrideUrlLoading(String url);

    void onThirdAppLaunched();

    boolean onShowFileChooser(ValueCallback<Uri[]> callback, Intent intent);

    void openFileChooser(ValueCallback<Uri> callback, Intent intent);
}
