/*
 * Chooses the real or empty reward video controller from the rewardAdActive flag, which defaults
 * to true.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import com.norratra.ad.config.TmeConfigManager

internal object RewardViewControllerFactory {
    fun create(context: Context, slotId: String): RewardVideoController {
        val rewardAdSwitch = TmeConfigManager
            .getBooleanConfig("rewardAdActive", true)
        return if (rewardAdSwitch) {
            // Uses the application context, so the controller keeps no reference to the caller's
            // Activity.
            RewardVideoControllerImpl(context.applicationContext, slotId)
        } else {
            EmptyRewardVideoController()
        }
    }
}
