package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.tg.rewardAD.RewardDialogContentViewHolder;
import com.qq.e.tg.rewardAD.TangramRewardAdManager;

import java.util.List;
import java.util.Map;

/**
 * Reward video ad delegate: loads, preloads and shows reward video ads of one placement
 * (POFactory.gettangramrewardVideoADDelegate). It answers through its ADListener with
 * RewardAdEvents: 1 loaded, 2 video cached, 3 shown, 4 exposed, 5 rewarded, 6 clicked,
 * 7 completed, 8 closed, 9 error [method, code], 10 playing [TangramRewardADData],
 * 16 server-side reward result [success, secId, code, hitMaxLevel, passThrough, ...].
 */
public interface IEGRVADI {
    void loadAD();

    void showAD();

    void setLoadAdParams(LoadAdParams loadAdParams);

    int getECPM();

    String getECPMLevel();

    long getExpireTimestamp();

    boolean hasShown();

    void setVideoVolumeOn(boolean isVolumeOn);

    void setCloseDialogTips(String text, String confirmText, String cancelText);

    void setPageCloseDialogTips(String text, String confirmText, String cancelText);

    void setLeftTopTips(String leftTopText, String unmetTips, String hasDoneTips);

    void setPageTopTips(String unmetTips, String hasDoneTips);

    void preloadAd(Context context, String placementId, LoadAdParams loadAdParams, int loadAdFrom);

    void setCustomAdDataGenerator(ICustomAdDataGenerator dataGenerator);

    void setCustomDynamicData(String customDynamicData);

    void setCustomExtraRewardInfo(String customExtraRewardInfo);

    void setCustomGradientRewardInfo(String customGradientRewardInfo);

    void setRewardDialogContentViewHolder(RewardDialogContentViewHolder viewHolder);

    void setGainRewardTime(int gainRewardTime);

    void setOneMoreAdTips(String tips);

    void setExposurePassThroughInfo(Map passThroughInfo);

    void cancelShowAd();

    void cleanAdCache();

    void deleteOldVideoCache(Context context, long maxAge);

    List<String> getActivateAdKeys();

    String getAdInfoByAdKey(String adKey);

    void checkAndRemoveOldVideoCache();

    void onS2SReward(boolean result, String secId, int errorCode);

    boolean isNetworkSelectOrderTimeout();

    void notifyNetworkSelectOrderTimeout();

    boolean hasPreloadedAd(String placementId);

    boolean isShownSuccess();

    void updateNativeOrderCache(String placementId, String[] adDataArray);

    void onAdShow(TangramRewardAdManager.PosParams posParams);

    void closeAdPage();

    String getCurrentAdData();

    void showAD(Context context, String placementId, TangramRewardAdManager.PosParams posParams,
                TangramRewardAdManager.TangramRewardAdCallback callback);

    void showLoadedAd(String adData, TangramRewardAdManager.PosParams posParams, int showLocalOrderFrom);

    void showLocalOrder(String placementId, TangramRewardAdManager.PosParams posParams);

    void reportEvent(int eventId, int sn, Map<String, Object> extraParams);

    Map<String, List<TGRVOI>> getPosOrderListFromCache();

    boolean getIsInteractiveAd();
}
