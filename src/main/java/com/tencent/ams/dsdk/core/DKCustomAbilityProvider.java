package com.tencent.ams.dsdk.core;

import android.content.Context;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;

/**
 * Players and web views the host supplies to a dynamic engine's pages.
 */
public interface DKCustomAbilityProvider {
    DKVideoPlayer getDKVideoPlayer(Context context);

    DKGLVideoPlayer getDKGLVideoPlayer(Context context);

    /** The host's downloader; none by default. */
    default DKDownloadManager getDownloadManager(Context context) {
        return null;
    }

    /** The host's web view; none by default. */
    default DKWebView getDKWebView(Context context) {
        return null;
    }
}
