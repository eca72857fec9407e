/*
 * Forwards each of the four hybrid-cache callbacks to an optional listener and passes the
 * arguments unchanged. When the listener is null, every callback returns without doing anything.
 * Otherwise the call is wrapped in runIfNeeded.
 */
package com.norratra.ad.hybridcache2

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener

/**
 * HybridCacheAdEventHandler takes an instance of this class as its listener, so its callbacks
 * arrive here first.
 */
class HybridCacheAdListenerDispatcher(private val listener: TMEHybridCacheAdListener?) :
    TMEHybridCacheAdListener {

    /**
     * loadAd完成后回调
     * @param adAsset : 拉取到的广告素材数据
     */
    override fun onAdLoaded(adAsset: TMEHybridCacheAdAsset) {
        listener?.let {
            runIfNeeded { listener.onAdLoaded(adAsset) }
        }

    }

    /**
     * loadAd失败后回调
     * @param adError : 错误信息
     */
    override fun onAdLoadError(adError: AdError) {
        listener?.let {
            runIfNeeded { listener.onAdLoadError(adError) }
        }

    }

    /**
     * AD数据加载成功
     */
    override fun onAdPreloaded() {
        listener?.let {
            runIfNeeded { listener.onAdPreloaded() }
        }

    }

    /**
     * AD数据加载失败
     */
    override fun onAdPreloadError(adError: AdError) {
        listener?.let {
            runIfNeeded { listener.onAdPreloadError(adError) }
        }

    }


}
