/*
 * Builds an AdEvent from the given builder and hands it straight to the reward callback's
 * dispatchAdEvent.
 */
package com.norratra.ad.cache4;

import com.norratra.ad.adapter.mad.reward.MADRewardVideoAdAdapter;
import com.norratra.ad.model.AdEvent;

public final class RewardAdapterUtils {
    public static void notifyRewardAdapter(AdEvent.Builder builder, MADRewardVideoAdAdapter.RewardAdCallback callback) {
        callback.dispatchAdEvent(new AdEvent(builder));
    }
}
