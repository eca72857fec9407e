package com.qq.e.comm.plugin.tangramrewardvideo.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * Reads reward settings, letting a per-ad reward_info value override switch config where one
 * exists.
 */
public class RewardPosHelper {
    /**
     * For three server keys, a reward_info value other than -1 decides the result directly. For
     * example, endcard_enable_webview_render 0 with expect 1 returns false whatever the config
     * says. serverSwitchKey must be non-null once reward info exists, since switching on a null
     * String throws NullPointerException.
     */
    public static boolean isSwitchOn(RewardAdData rewardAdData, String clientSwitchKey, String serverSwitchKey,
                                     int defaultValue, int expect) {
        if (rewardAdData != null && rewardAdData.getRewardInfo() != null) {
            RewardInfo rewardInfo = rewardAdData.getRewardInfo();
            switch (serverSwitchKey) {
                case "rewardVideoUseNativeEndcard":
                    if (rewardInfo.getEndcardEnableWebviewRender() != -1) {
                        return rewardInfo.getEndcardEnableWebviewRender() == expect;
                    }
                    break;
                case "endCardLpClick":
                    if (rewardInfo.getEndingWithEndcard() != -1) {
                        return rewardInfo.getEndingWithEndcard() == expect;
                    }
                    break;
                case "isBottomCardShow":
                    if (rewardInfo.getBottomcardEnableWebviewRender() != -1) {
                        return rewardInfo.getBottomcardEnableWebviewRender() == expect;
                    }
                    break;
                default:
                    break;
            }
        }

        // Without a client key only the server key is looked up; otherwise SwitchConfig receives
        // both.
        if (TextUtils.isEmpty(clientSwitchKey)) {
            return SwitchConfig.isOn(serverSwitchKey, defaultValue, expect);
        } else {
            return SwitchConfig.isOn(clientSwitchKey, serverSwitchKey, defaultValue, expect);
        }
    }

    public static boolean isCloseCallbackOnDestroy(String posId) {
        return SwitchConfig.isOn(posId, "rewardCloseCallbackOnDestroy", 1, 1);
    }

    public static int getNativeBottomCardShowMaxTime() {
        return SwitchConfig.getInt("rewardNativeBottomCardShowMaxTime", 2000);
    }

    public static boolean isFilterHippyAdEnabled(String posId) {
        return SwitchConfig.isOn(posId, "rewardEnableFilterHippyAd", 1, 1);
    }

    /**
     * The default text carries one %d placeholder for an integer.
     */
    public static String getBrowserTopBarText() {
        return SwitchConfig.getString(null, "rewardBrowserTopBarText", "浏览广告 %d秒 可获得奖励");
    }

    public static boolean isNativeTopBarTextUpdateEnabled(String posId) {
        return SwitchConfig.isOn(posId, "rewardNativeTopBarTextUpdate", 1, 1);
    }

    /**
     * Only rewardVideoEndcardCloseShowTime can be overridden, by endcard_close_cd_sec when it is
     * not -1; a sent 0 is returned as 0. switchKay must be non-null here for the same reason as in
     * isSwitchOn.
     */
    public static int getEndcardCloseShowTime(RewardAdData rewardAdData, String clientSwitchKey,
                                              String switchKay, int defValue) {
        if (rewardAdData != null && rewardAdData.getRewardInfo() != null) {
            RewardInfo rewardInfo = rewardAdData.getRewardInfo();
            switch (switchKay) {
                case "rewardVideoEndcardCloseShowTime":
                    if (rewardInfo.getEndcardCloseCdSec() != -1) {
                        return rewardInfo.getEndcardCloseCdSec();
                    }
                    break;
                default:
                    break;
            }
        }

        if (TextUtils.isEmpty(clientSwitchKey)) {
            return SwitchConfig.getInt(switchKay, defValue);
        } else {
            return SwitchConfig.getInt(clientSwitchKey, switchKay, defValue);
        }
    }

    public static boolean isGradientSwitchOn(String posId) {
        return SwitchConfig.isOn(posId, "rewardGradientSwitch", 1, 1);
    }

    public static String getNativeSkipText() {
        return SwitchConfig.getString(null, "rewardNativeSkipText", "跳过广告");
    }
}
