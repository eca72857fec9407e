package com.qq.e.tg.tangram.action;

import android.os.ResultReceiver;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.tg.cfg.VideoOption;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * What the host passes along with an ad click: how it was clicked, where, and whom to call back.
 */
public class TangramAdActionParams {

    /** Told how a click ended. */
    public interface ClickCallback {
        void onSuccess(TangramClickResult result);

        void onFail(TangramClickResult result);
    }

    /** Called when the host opens its own landing page. */
    public interface LandingPageCustomCallback {
        void onCall(JSONObject params);
    }

    private int actionClickType;
    private int wxCanvasRewardBrowserTime;
    private LoadAdParams loadAdParams;
    private JSONObject rewardParams;
    private JSONObject dynamicClickInfo;
    private WeakReference<ClickCallback> clickCallback;
    private LandingPageCustomCallback landingPageCallback;
    private int clickPos;
    private WeakReference<ResultReceiver> resultReceiver;
    private VideoOption videoOption;
    private int carouselIndex;
    private int businessScene;
    private int promptIndex;
    private int renderPosition;

    public int getActionClickType() { return actionClickType; }
    public void setActionClickType(int v) { actionClickType = v; }
    public int getWXCanvasRewardBrowserTime() { return wxCanvasRewardBrowserTime; }
    public void setWXCanvasRewardBrowserTime(int v) { wxCanvasRewardBrowserTime = v; }
    public LoadAdParams getLoadAdParams() { return loadAdParams; }
    public void setLoadAdParams(LoadAdParams v) { loadAdParams = v; }
    public JSONObject getRewardParams() { return rewardParams; }
    public void setRewardParams(JSONObject v) { rewardParams = v; }
    public JSONObject getDynamicClickInfo() { return dynamicClickInfo; }
    public void setDynamicClickInfo(JSONObject v) { dynamicClickInfo = v; }
    public WeakReference<ClickCallback> getClickCallback() { return clickCallback; }
    public void setClickCallback(WeakReference<ClickCallback> v) { clickCallback = v; }
    public LandingPageCustomCallback getLandingPageCallback() { return landingPageCallback; }
    public void setLandingPageCallback(LandingPageCustomCallback v) { landingPageCallback = v; }
    public int getClickPos() { return clickPos; }
    public void setClickPos(int v) { clickPos = v; }
    public WeakReference<ResultReceiver> getResultReceiver() { return resultReceiver; }
    public void setResultReceiver(WeakReference<ResultReceiver> v) { resultReceiver = v; }
    public VideoOption getVideoOption() { return videoOption; }
    public void setVideoOption(VideoOption v) { videoOption = v; }
    public int getCarouselIndex() { return carouselIndex; }
    public void setCarouselIndex(int v) { carouselIndex = v; }
    public int getBusinessScene() { return businessScene; }
    public void setBusinessScene(int v) { businessScene = v; }
    public int getPromptIndex() { return promptIndex; }
    public void setPromptIndex(int v) { promptIndex = v; }
    public int getRenderPosition() { return renderPosition; }
    public void setRenderPosition(int v) { renderPosition = v; }
}
