/*
 * Resolves reward-ad switches, letting the ad's own reward_info values take priority over
 * SwitchConfig. isSwitchOn and getEndcardCloseShowTime map a few known switch keys to RewardInfo
 * fields and answer from the ad when that field is not -1. Otherwise, and for all other keys, they
 * ask SwitchConfig, passing the client key when one is given. The remaining methods are thin
 * SwitchConfig lookups with fixed keys and defaults, some of them aliases.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.config.SwitchConfig;

public class RewardPosHelper {
    /**
     * Example: with rewardVideoUseNativeEndcard, endcard_enable_webview_render 0 and expect 1 the
     * result is false without consulting SwitchConfig; with the field at -1 or no reward info,
     * SwitchConfig decides. When the ad has reward info, serverSwitchKey must not be null, because
     * a switch on a null String throws NullPointerException.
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

        // An empty client key selects SwitchConfig's lookup without one; isOn passes a posId here
        // to get the per-placement form.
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

    public static String getBrowserTopBarText() {
        // Fallback text carries one %d placeholder for the caller to fill in.
        return SwitchConfig.getString(null, "rewardBrowserTopBarText", "浏览广告 %d秒 可获得奖励");
    }

    public static boolean isNativeTopBarTextUpdateEnabled(String posId) {
        return SwitchConfig.isOn(posId, "rewardNativeTopBarTextUpdate", 1, 1);
    }

    /**
     * Only rewardVideoEndcardCloseShowTime can be answered from the ad, by endcard_close_cd_sec;
     * an ad value of 0 is returned as it is, since only -1 means unset.
     */
    public static int getEndcardCloseShowTime(RewardAdData rewardAdData, String clientSwitchKey,
                                              String switchKay, int defValue) {
        if (rewardAdData != null && rewardAdData.getRewardInfo() != null) {
            RewardInfo rewardInfo = rewardAdData.getRewardInfo();
            // The null-String switch rule of isSwitchOn applies to switchKay as well.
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

    /** Per-placement form of isSwitchOn: the ad's reward_info first, then the placement's switch. */
    public static boolean isOn(RewardAdData rewardAdData, String posId, String serverSwitchKey, int defaultValue, int expect) {
        // posId takes the client-key slot, so a null or empty posId falls back to the lookup
        // without it.
        return isSwitchOn(rewardAdData, posId, serverSwitchKey, defaultValue, expect);
    }

    /** Per-placement form of getEndcardCloseShowTime. */
    public static int getInt(RewardAdData rewardAdData, String posId, String switchKey, int defValue) {
        // Routes through getEndcardCloseShowTime, so rewardVideoEndcardCloseShowTime is the only
        // key the ad can override.
        return getEndcardCloseShowTime(rewardAdData, posId, switchKey, defValue);
    }

    /** Whether dynamic ads of the other render kind are filtered out of a load answer. */
    public static boolean isDynamicFilterEnabled(String posId) {
        return SwitchConfig.isOn(posId, "rewardDynamicAdFilter", 1, 1);
    }

    /** Whether the page counts down from the played video time instead of a fixed time. */
    public static boolean isDynamicCountdown(String posId) {
        // Passes default 0, unlike the 1 most switches in this class pass.
        return SwitchConfig.isOn(posId, "rewardDynamicCountdown", 0, 1);
    }

    public static boolean needReleaseOnDestroy(String posId) {
        return SwitchConfig.isOn(posId, "rewardReleaseOnDestroy", 1, 1);
    }

    public static boolean shouldReleaseAd(String posId) {
        return needReleaseOnDestroy(posId);
    }

    public static boolean shouldCallbackCloseOnDestroy(String posId) {
        return isCloseCallbackOnDestroy(posId);
    }

    /** Whether the host hears no onADClose when a page closes. */
    public static boolean isCloseCallbackDisabled(String posId) {
        return SwitchConfig.isOn(posId, "rewardDisableCloseCallback", 0, 1);
    }

    /** Whether closing one page closes the reward flow without asking for another ad. */
    public static boolean isClosePageDirectly(String posId) {
        return SwitchConfig.isOn(posId, "rewardClosePageDirectly", 0, 1);
    }

    /** Played milliseconds after which the bottom card is switched to its web form. */
    public static int getBottomCardSwitchTime() {
        // This and getBottomCardShowDelay both pass 5000 as the default.
        return SwitchConfig.getInt("rewardBottomCardSwitchTime", 5000);
    }

    /** Played milliseconds before the bottom card may show. */
    public static int getBottomCardShowDelay() {
        return SwitchConfig.getInt("rewardBottomCardShowDelay", 5000);
    }

    public static String getDefaultUnmetTips() {
        return SwitchConfig.getString(null, "rewardDefaultUnmetTips", "浏览页面 %d 秒可获得奖励");
    }
}
