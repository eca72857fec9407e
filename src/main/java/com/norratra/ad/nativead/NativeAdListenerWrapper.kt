/*
 * Adapts internal AdEventListener callbacks to the public TMENativeAdListener. Closed and started
 * are only logged under REWARD_AD with placementId. Events and errors are forwarded, and a loaded
 * asset list is wrapped in NativeAdAssetWrapper before delivery.
 */
package com.norratra.ad.nativead

import com.norratra.ad.model.AdEvent
import com.norratra.ad.event.AdEventListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.listenerproxy.TMENativeAdListenerProxy

/**
 * 请求回执监听的包装类
 *
 * @param listener 代理的listener
 * @param placementId 广告的posId
 */
class NativeAdListenerWrapper(listener: TMENativeAdListenerProxy, private val placementId: String) : AdEventListener() {
    private val listener: TMENativeAdListener = listener

    override fun onAdClosed() {
        LogTypes.REWARD_AD.logAdClosed(placementId)
    }

    override fun onAdStarted() {
        LogTypes.REWARD_AD.logAdStarted(placementId)
    }

    override fun onEventHandled(event: AdEvent) {
        // The map is a ConcurrentHashMap, which holds no null values.
        @Suppress("UNCHECKED_CAST")
        listener.onAdEvent(event.event, event.extra.map as Map<String, Any>)
    }

    override fun onAdError(error: AdError) {
        LogTypes.REWARD_AD.logAdError(placementId, error.toString())
        listener.onAdError(error)
    }

    override fun onEventReceived(event: AdEvent) {
        LogTypes.REWARD_AD.logAdLoaded(placementId)
        (try { event.extra.map["native_ad_list"] } catch (e: Exception) { null } as List<BaseNativeAdAsset>?)?.let {
            listener.onAdLoaded(it.map { NativeAdAssetWrapper(it) })
        }
    }
}
