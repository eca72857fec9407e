package com.qq.e.comm.plugin.tangramrewardvideo;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;

/**
 * When the reward video page asks its delegate to preload the next ad: once, while the video is
 * within the preload advance of the reward time or of its end, when "rewardPreloadNextAd" is on
 * for the placement (default off) and the current ad is valid.
 */
public class PreloadHelper {

    private final String posId;
    private final RewardAdData adData;
    private volatile boolean preloaded = false;

    public PreloadHelper(String posId, RewardAdData adData) {
        this.posId = posId;
        this.adData = adData;
    }

    public boolean isEnabled() {
        return adData != null && SwitchConfig.isOn(posId, "rewardPreloadNextAd", 0, 1);
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    /** Milliseconds before the threshold at which the next ad is preloaded ("rewardPreloadAdvanceTime", 3000). */
    public int getPreloadAdvance(String posId) {
        return SwitchConfig.getInt(posId, "rewardPreloadAdvanceTime", 3000);
    }

    /** Asks the delegate for the next ad, the first time only. */
    public void preload(RewardVideoADDelegateImpl delegate) {
        if (preloaded || delegate == null) {
            return;
        }
        preloaded = true;
        delegate.preloadAdAfterShow();
    }
}
