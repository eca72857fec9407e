/*
 * Links the extra card to a multi-ad controller. After each show attempt it copies the showed flag
 * into the controller, and a close marks the card as clicked and grants the extra reward.
 */
package com.norratra.ad.reward2

import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.MultiModeRewardController
import com.norratra.ad.reward4.SingleModeRewardAd
import com.norratra.ad.tmead.core.madmodel.AdInfo

class NestedExtraCardDelegate(rewardLogic: RewardAdController, adInfo: AdInfo?, singleMode: SingleModeRewardAd) : ExtraCardDelegate(rewardLogic, adInfo, singleMode) {

    @JvmField
    var multiModeController: MultiModeRewardController? = null

    override fun showExtraRewardCard() {
        super.showExtraRewardCard()
        val controller = multiModeController
        if (controller != null) {
            // Copied after super runs, so an early return in the parent passes on the flag's
            // earlier value.
            controller.extraCardShown = singleMode.extraCardShowed
        }
    }

    override fun onExtraCardClosed() {
        super.onExtraCardClosed()
        val controller = multiModeController
        if (controller != null) {
            // Both close paths, the card and its button, reach here, so any close grants the
            // reward.
            controller.extraCardClicked = true
        }
        if (controller != null) {
            controller.grantExtraReward()
        }
    }
}
