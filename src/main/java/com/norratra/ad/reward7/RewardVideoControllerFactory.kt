/*
 * Chooses the reward video controller for a slot. The rewardAdActive config, default true, selects
 * the real controller; otherwise the no-op one that answers load and show with an unavailable
 * error.
 */
package com.norratra.ad.reward7

import android.content.Context
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.integration.rewardvideo.RewardVideoController

object RewardVideoControllerFactory {

    fun create(context: Context, slotId: String): RewardVideoController {
        return if (TmeConfigManager.getBooleanConfig("rewardAdActive", true)) {
            // The application context is passed rather than the caller's context.
            RewardVideoControllerImpl(context.applicationContext, slotId)
        } else {
            NoopRewardVideoController()
        }
    }
}
