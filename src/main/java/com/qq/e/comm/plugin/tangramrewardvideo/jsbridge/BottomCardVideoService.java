package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

import org.json.JSONObject;

/**
 * The "videoService" JS handler of the web layer under the playing video. It forwards the same
 * script actions as the end card handler, but its load result is the bottom layer's.
 */
public class BottomCardVideoService extends EndCardVideoService {

    public BottomCardVideoService(String serviceName, VideoServiceCallback callback, JSONObject adInfo) {
        super(serviceName, callback, adInfo);
    }

    @Override
    protected void onPageLoaded(VideoServiceCallback cb, boolean success) {
        cb.onBottomWebLoaded(success);
    }
}
