/*
 * Wraps a TMENativeAdListener: errors pass through unchanged, and each loaded asset is run through
 * taskManager.transform, with null results dropped.
 */
package com.norratra.ad.apptask

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.CoreLog

private const val TAG = "UATaskLoadAdManager"

class CachingAdListener(
    private val listener: TMENativeAdListener,
    private val taskManager: AdTaskConfig,
    private val cacheResult: Boolean
) : TMENativeAdListener {
    override fun onAdError(error: AdError) {
        listener.onAdError(error)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.d(TAG, "onAdLoaded ")
        val assetLit = arrayListOf<TMENativeAdAsset>()
        adList.forEach {
            val originAsset = taskManager.transform(it, true)
            if(originAsset != null){
                // Each kept asset adds one to today's swap count for this position, but only when
                // cacheResult is set.
                if (cacheResult) {
                    AdCacheManager.incSwapTimes(taskManager.posId)
                }
                assetLit.add(originAsset)
            }
        }
        // The downstream listener gets the filtered list, which is empty when every transform
        // returns null.
        listener.onAdLoaded(assetLit)
    }
}
