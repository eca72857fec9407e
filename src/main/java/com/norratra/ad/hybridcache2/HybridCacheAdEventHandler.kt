/*
 * Turns ad events for one slot into calls on a hybrid-cache listener and logs each outcome under
 * the slot id. onEventReceived delivers the loaded asset or a load error, onEventHandled maps two
 * event codes to preload success or preload failure, and onAdError forwards errors as load errors.
 * Event codes other than those two are ignored. The listener field holds the dispatcher passed to
 * the constructor, so every callback goes through it.
 */
package com.norratra.ad.hybridcache2

import com.norratra.ad.model.AdEvent
import com.norratra.ad.event.AdEventListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener
import com.norratra.ad.log2.LogTypes

/**
 * 混合投放广告事件处理器
 */
class HybridCacheAdEventHandler(
    listener: HybridCacheAdListenerDispatcher,
    private val slotId: String
) : AdEventListener() {

    private val listener: TMEHybridCacheAdListener = listener

    override fun onAdStarted() {

    }

    override fun onAdClosed() {

    }

    /**
     * 错误转发
     */
    override fun onAdError(error: AdError) {
        LogTypes.HYBRID_CACHE.logLoadError(slotId, error.toString())
        listener.onAdLoadError(error)
    }

    override fun onEventHandled(event: AdEvent) {
        when (event.event) {
            //缓存混投广告成功
            10008 -> {
                LogTypes.HYBRID_CACHE.logPreloaded(slotId)
                listener.onAdPreloaded()
            }
            //缓存混投广告失败
            10009 -> {
                val extra = event.extra
                // If extra has no errCode, the event code 10009 is reused as the error code, so a
                // preload failure always carries a non-zero code.
                val errCode = extra.getInt("errCode", 10009)
                val errMsg = extra.getString("errMsg", "")
                LogTypes.HYBRID_CACHE.logPreloadError(slotId, "${errCode}_${errMsg}")
                listener.onAdPreloadError(AdError(errCode, errMsg))
            }
        }
    }


    override fun onEventReceived(event: AdEvent) {
        // Loaded is logged before the asset is checked, so the log shows a load even when the
        // asset is missing and error 1001 is sent instead.
        LogTypes.HYBRID_CACHE.logLoaded(slotId)
        val result = event.extra.get<TMEHybridCacheAdAsset>("hybrid_cache_ad_asset")
        if (result != null) {
            listener.onAdLoaded(result)
        } else {
            listener.onAdLoadError(AdError(1001, "无广告数据"))
        }
    }
}
