// Stand-in for ThumbPlayer's preload proxy (downloads the start of a video ahead of playback).
package com.tencent.thumbplayer.api.proxy;

import java.util.ArrayList;
import java.util.Map;

public interface ITPPreloadProxy {

    interface IPreloadListener {
        void onPrepareDownloadProgressUpdate(int playableDurationMS, int downloadSpeedKBps, long currentDownloadSize,
                                             long totalFileSize, String extraInfo);

        void onPrepareError();

        void onPrepareSuccess();
    }

    boolean isAvailable();

    void setPreloadListener(IPreloadListener listener);

    /** Starts a preload; returns its task id (> 0), or -1 when the proxy is not available. */
    int startPreload(String fileId, TPDownloadParamData param);

    int startPreload(String url, TPDownloadParamData param, Map<String, String> httpHeaders);

    int startClipPreload(String url, ArrayList<TPDownloadParamData> params);

    void stopPreload(int taskId);

    void pushEvent(int event);

    String getPlayErrorCodeStr(int errorCode);
}
