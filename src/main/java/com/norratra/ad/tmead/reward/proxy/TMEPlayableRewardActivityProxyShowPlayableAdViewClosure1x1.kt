package com.norratra.ad.tmead.reward.proxy

import com.norratra.ad.log2.CoreLog
import com.tencent.ams.playable.EventAction
import com.tencent.ams.playable.PlayableAd

/**
 * Events of the playable page shown by [TMEPlayableRewardActivityProxy]: "reward" grants the reward,
 * "close" closes the ad screen.
 */
internal class TMEPlayableRewardActivityProxyShowPlayableAdViewClosure1x1(
    private val proxy: TMEPlayableRewardActivityProxy
) : PlayableAd.Listener {

    override fun onEvent(action: EventAction) {
        CoreLog.d("TMEPlayableRewardActivityProxy", "playable event ${action.name}")
        when (action.name) {
            "reward" -> proxy.rewardEventListener?.onRewardGranted()
            "close" -> proxy.release(true)
        }
    }
}
