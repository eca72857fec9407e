package com.norratra.ad.integration.hybridad

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.error.AdError

/**
 * Load and preload report through separate success and error callbacks, so a preload never reaches
 * onAdLoaded.
 */
@KeepAnnotation
interface TMEHybridCacheAdListener {
    /**
     * 广告素材加载完成
     *
     * @param adAsset 广告信息
     */
    fun onAdLoaded(adAsset: TMEHybridCacheAdAsset)

    /**
     * 广告素材加载发生错误
     * @param error 加载出错的错误信息
     */
    fun onAdLoadError(error: AdError)

    /**
     * 广告素材预加载完成
     */
    fun onAdPreloaded()

    /**
     * 广告素材预加载发生错误
     * @param error 加载出错的错误信息
     */
    fun onAdPreloadError(error: AdError)
}
