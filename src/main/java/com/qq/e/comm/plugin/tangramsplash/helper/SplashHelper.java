package com.qq.e.comm.plugin.tangramsplash.helper;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * Switches and states of the splash that its reports carry: whether a placement asks with POST,
 * the result codes of the last save and read of the splash answer cache, the serialize task switch,
 * and whether an ad is drawn by a dynamic template.
 */
public final class SplashHelper {
    /** No save or read of the cached answer has happened yet. */
    public static final int CACHE_STATE_NONE = 0;

    private static volatile int saveCacheResState = CACHE_STATE_NONE;
    private static volatile int readCacheResState = CACHE_STATE_NONE;

    private SplashHelper() {
    }

    public static boolean isRequestWithPost(String posId) {
        return SwitchConfig.getIntForPos(posId, "splashRequestWithPost", 0) == 1;
    }

    public static int getSaveCacheResState() {
        return saveCacheResState;
    }

    public static void setSaveCacheResState(int state) {
        saveCacheResState = state;
    }

    public static int getReadCacheResState() {
        return readCacheResState;
    }

    public static void setReadCacheResState(int state) {
        readCacheResState = state;
    }

    public static int getSerializeTaskSwitchValue() {
        return SwitchConfig.getInt("splashSerializeTaskSwitch", 0);
    }

    /** An ad with a dynamic template id is drawn by the dynamic (Mosaic) splash. */
    public static boolean isDynamicAd(AdData adData) {
        return adData != null && !TextUtils.isEmpty(adData.getTemplateId());
    }

    /** Whether the physics animation of the ad's interactive widget has items that each name a picture of a positive size. */
    public static boolean isAnimationParamsValid(AdData adData) {
        return adData != null && adData.getPlayInfoLoader() != null && adData.getPlayInfoLoader().isValid();
    }
}
