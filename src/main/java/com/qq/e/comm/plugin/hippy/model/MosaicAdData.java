package com.qq.e.comm.plugin.hippy.model;

import android.view.View;

/**
 * A unified native ad drawn by the dynamic (Mosaic/DK) engine, as the engine's JS modules see it:
 * its id and info, and the render, click, close, video and pass-through events the page sends.
 */
public interface MosaicAdData {
    String getAdId();

    String getAdInfo();

    void onNativeRender(int status, String errMsg);

    void onClick(ClickInfo clickInfo);

    void onClose(int playTimeMs);

    void onPassThroughInfo(String content);

    void onProgress(int positionMs, int durationMs);

    void onVideoStart(long positionMs);

    void onVideoPause(long positionMs);

    void onVideoResume(long positionMs);

    void onVideoComplete();

    void onVideoError();

    /** Where and how the page was clicked. */
    class ClickInfo {
        public int clickType;
        public int downX;
        public int downY;
        public View view;
        public int width;
        public int height;
    }
}
