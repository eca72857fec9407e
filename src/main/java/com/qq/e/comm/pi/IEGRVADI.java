package com.qq.e.comm.pi;

import com.qq.e.comm.constants.LoadAdParams;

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
}
