package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.tangram.TangramJsServiceHandler;

import org.json.JSONObject;

/**
 * The "videoService" JS handler of the reward picture page's play-layout web layer: the script's
 * actions reach the page through its VideoServiceListener until the handler is destroyed.
 */
public class VideoServiceHandler extends TangramJsServiceHandler {

    private volatile VideoServiceListener listener;

    public VideoServiceHandler(String serviceName, VideoServiceListener listener, JSONObject adInfo) {
        super(serviceName, adInfo);
        this.listener = listener;
    }

    @Override
    public void onAdInfoReady() {
        VideoServiceListener l = listener;
        if (l != null) {
            l.onJsReady();
        }
    }

    @Override
    public void onAdInfoError() {
        VideoServiceListener l = listener;
        if (l != null) {
            l.onBottomCardLoaded(false);
        }
    }

    @Override
    public void onVideoClose() {
        VideoServiceListener l = listener;
        if (l != null) {
            l.onWebCloseClick();
        }
    }

    @Override
    public void onClickLoadMore() {
        VideoServiceListener l = listener;
        if (l != null) {
            l.onActionOneMoreAd();
        }
    }

    @Override
    public void reduceTime(int reduceTime) {
        VideoServiceListener l = listener;
        if (l != null) {
            l.reduceRewardTime(reduceTime);
        }
    }

    @Override
    public void onAnimationPlay(JSONObject params) {
        VideoServiceListener l = listener;
        if (l != null) {
            l.animatePlayLayout(params);
        }
    }

    @Override
    public void onAdClick(String antiSpam, int jumpType, int lpType, int clickPos) {
        VideoServiceListener l = listener;
        if (l != null) {
            l.clickWithParams(clickPos, antiSpam, lpType, jumpType, clickPos);
        }
    }

    @Override
    public void onExtraReward(String data) {
        VideoServiceListener l = listener;
        if (l != null) {
            l.onExtraReward(JsonUtil.parse(data));
        }
    }

    @Override
    public JSONObject getExtraInfo() {
        VideoServiceListener l = listener;
        JSONObject params = l != null ? l.getOneMoreParams() : null;
        return params != null ? params : new JSONObject();
    }

    public void pause() {
        pauseAllSensors();
    }

    public void resume() {
        if (listener != null) {
            resumeAllSensors();
        }
    }

    public void destroy() {
        unregisterAllSensors();
        listener = null;
    }
}
