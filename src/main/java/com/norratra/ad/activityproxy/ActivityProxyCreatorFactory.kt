package com.norratra.ad.activityproxy

import androidx.fragment.app.FragmentActivity
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.TmeAdCommonWebViewActivityProxy
import com.norratra.ad.tmead.reward.proxy.TMEPlayableRewardActivityProxy
import com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy
import com.norratra.ad.tmead.reward.proxy.TMEVLRewardActivityProxy

/**
 * Picks the screen logic that TMECoreActivity runs, from the intent extra "proxyName".
 * Names without a proxy class ("videoTop", "feedReward") give null.
 */
object ActivityProxyCreatorFactory {

    @JvmStatic
    fun createActivityProxy(proxyName: String?, activity: FragmentActivity): ActivityProxy? {
        return when (proxyName) {
            ActivityProxy.KEY_COMMON_H5 -> TmeAdCommonWebViewActivityProxy(activity)
            ActivityProxy.KEY_NORMAL_REWARD_PROXY -> TMERewardActivityProxy(activity)
            ActivityProxy.KEY_VL_REWARD_PROXY -> TMEVLRewardActivityProxy(activity)
            ActivityProxy.KEY_PLAYABLE_AD_PROXY -> TMEPlayableRewardActivityProxy(activity)
            else -> null
        }
    }
}
