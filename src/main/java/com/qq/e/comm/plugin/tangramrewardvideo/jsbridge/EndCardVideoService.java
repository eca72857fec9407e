package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

import com.qq.e.comm.plugin.webview.tangram.TangramJsServiceHandler;

import org.json.JSONObject;

/**
 * The "videoService" JS handler of the reward video end card page. The page's script actions
 * reach the reward page through its VideoServiceCallback; the page counts as ready once the
 * script has asked for the ad info.
 */
public class EndCardVideoService extends TangramJsServiceHandler {

    protected volatile VideoServiceCallback callback;
    private volatile boolean pageReady = false;
    private volatile boolean stopped = false;

    public EndCardVideoService(String serviceName, VideoServiceCallback callback, JSONObject adInfo) {
        super(serviceName, adInfo);
        this.callback = callback;
    }

    public boolean isPageReady() {
        return pageReady;
    }

    @Override
    public void onAdInfoReady() {
        pageReady = true;
        VideoServiceCallback cb = callback;
        if (cb != null) {
            onPageLoaded(cb, true);
        }
    }

    @Override
    public void onAdInfoError() {
        VideoServiceCallback cb = callback;
        if (cb != null) {
            onPageLoaded(cb, false);
        }
    }

    /** The end card page reports its load result to the page. */
    protected void onPageLoaded(VideoServiceCallback cb, boolean success) {
        cb.onEndCardWebLoaded(success);
    }

    @Override
    public void onVideoClose() {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.onJsCloseClick();
        }
    }

    @Override
    public void onVideoMute() {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.toggleVolume();
        }
    }

    @Override
    public void onVideoClick() {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.toggleVideoPlay();
        }
    }

    @Override
    public void onClickLoadMore() {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.onActionOneMoreAd();
        }
    }

    @Override
    public void reduceTime(int reduceTime) {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.reduceRewardTime(reduceTime);
        }
    }

    @Override
    public void onExtraReward(String data) {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.onExtraRewardCallback(data);
        }
    }

    @Override
    public void onAdClick(String antiSpam, int jumpType, int lpType, int clickPos) {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.onAdClickWithJump(clickPos, antiSpam, lpType, jumpType, clickPos);
        }
    }

    @Override
    public void onAnimationPlay(JSONObject params) {
        VideoServiceCallback cb = callback;
        if (cb != null && !stopped) {
            cb.startLayoutAnimation(params);
        }
    }

    @Override
    public JSONObject getExtraInfo() {
        VideoServiceCallback cb = callback;
        JSONObject oneMore = cb != null ? cb.getOneMoreJson() : null;
        return oneMore != null ? oneMore : new JSONObject();
    }

    /** The page has moved on: script actions are no longer forwarded and sensors stop. */
    public void stop() {
        stopped = true;
        unregisterAllSensors();
    }

    public void pause() {
        pauseAllSensors();
    }

    public void resume() {
        if (!stopped) {
            resumeAllSensors();
        }
    }

    public void destroy() {
        stop();
        callback = null;
    }
}
