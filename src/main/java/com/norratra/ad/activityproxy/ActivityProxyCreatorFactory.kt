package com.norratra.ad.activityproxy

import androidx.fragment.app.FragmentActivity
import com.norratra.ad.tmead.core.activity.ActivityProxy

/**
 * Picks the screen logic that TMECoreActivity runs, from the intent extra "proxyName".
 * Like the SDK's other implementations (ProxyImpl), each proxy is named by its class and made
 * through its (FragmentActivity) constructor; a name without a proxy class ("feedReward"), or a
 * class that is not there, gives null.
 */
object ActivityProxyCreatorFactory {

    private val proxyClasses = mapOf(
        ActivityProxy.KEY_COMMON_H5 to "com.norratra.ad.tmead.core.activity.TmeAdCommonWebViewActivityProxy",
        ActivityProxy.KEY_VIDEO_TOP_H5 to "com.norratra.ad.tmead.core.activity.TmeAdVideoTopActivityProxy",
        ActivityProxy.KEY_NORMAL_REWARD_PROXY to "com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy",
        ActivityProxy.KEY_VL_REWARD_PROXY to "com.norratra.ad.tmead.reward.proxy.TMEVLRewardActivityProxy",
        ActivityProxy.KEY_PLAYABLE_AD_PROXY to "com.norratra.ad.tmead.reward.proxy.TMEPlayableRewardActivityProxy"
    )

    @JvmStatic
    fun createActivityProxy(proxyName: String?, activity: FragmentActivity): ActivityProxy? {
        val className = proxyClasses[proxyName] ?: return null
        val clazz = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
        }
        return clazz.getConstructor(FragmentActivity::class.java).newInstance(activity) as? ActivityProxy
    }
}
