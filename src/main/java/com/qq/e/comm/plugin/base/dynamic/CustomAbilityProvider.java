/*
 * Supplies the dynamic SDK with custom components for one ad: a download manager bound to the
 * given AdModel, and optionally the SDK's default web view. The video player getters always return
 * null, and so does the web view getter when its switch is off.
 */
package com.qq.e.comm.plugin.base.dynamic;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKDefaultWebView;
import com.tencent.ams.dsdk.view.webview.DKWebView;

import com.qq.e.comm.plugin.config.SwitchConfig;

public class CustomAbilityProvider implements DKCustomAbilityProvider {

    private final AdModel adModel;
    /**
     * Created on the first request and then reused, so all downloads from this provider share one
     * DynamicDownloadManager and its list of downloaders; the Context argument is not used.
     */
    private DynamicDownloadManager downloadManager;

    public CustomAbilityProvider(AdModel adModel) {
        this.adModel = adModel;
    }

    @Override
    public DKVideoPlayer getDKVideoPlayer(Context context) {
        return null;
    }

    @Override
    public DKGLVideoPlayer getDKGLVideoPlayer(Context context) {
        return null;
    }

    @Override
    public DKDownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DynamicDownloadManager(adModel);
        }
        return downloadManager;
    }

    @Override
    public DKWebView getDKWebView(Context context) {
        // 开关打开时使用 DKSDK 默认 WebView
        if (SwitchConfig.isEnabled("dynamicIsUseDKSDKDefaultWebView", 0, 1)) {
            // A new web view is built on each call; nothing here caches it.
            return new DKDefaultWebView(context);
        }
        return null;
    }
}
