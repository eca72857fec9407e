/*
 * Tracks one of several video preloads that share a counter and a result holder. Each callback
 * decrements remaining, and the one that brings it to zero posts the final result for the asset
 * through maskAd.postCacheResult.
 */
package com.norratra.ad.maskad

import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * 视频预加载监听器，所有预加载结束后回调最终的缓存结果
 */
class PreloadListener(
    private val cacheResult: AtomicReference<Boolean?>,
    private val remaining: AtomicInteger,
    private val maskAd: MaskAdImpl,
    private val asset: TMENativeAdAsset
) : TMEVideoPreloadListener {

    override fun onVideoCache() {
        CoreLog.d("MaskAdImpl", "onVideoCache")
        // The last callback to write wins. For two preloads where one fails and the other then
        // succeeds, the posted result is true.
        cacheResult.set(true)
        if (remaining.decrementAndGet() == 0) {
            maskAd.postCacheResult(asset, cacheResult.get() == true)
        }
    }

    override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
        CoreLog.d("MaskAdImpl", "onVideoCacheFailed $errorCode $errorMsg")
        maskAd.listener.onVideoCacheFailed(errorCode, errorMsg)
        cacheResult.set(false)
        if (remaining.decrementAndGet() == 0) {
            maskAd.postCacheResult(asset, cacheResult.get() == true)
        }
    }
}
