/*
 * Wraps an optional reward video asset and an optional list of native assets behind the hybrid
 * cache asset interface, returning each unchanged and deriving a type code from which one is
 * present.
 */
package com.norratra.ad.asset

import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset

/**
 * 广告资源的持有类
 */
class AdAssetHolder(
    private val rewardVideoAsset: TMERewardVideoAdAsset? = null,
    private val nativeAdAssets: List<TMENativeAdAsset>? = null
) : TMEHybridCacheAdAsset {
    override val rewardAdAsset: TMERewardVideoAdAsset?
        get() = rewardVideoAsset

    /**
     * 获取广告类型
     * */
    override val adAssetType: Int
        get() = when {
            // Reward video wins: with both set the type is 1, native only gives 2, and nothing or
            // an empty list gives 0.
            rewardVideoAsset != null -> 1
            !nativeAdAssets.isNullOrEmpty() -> 2
            else -> 0
        }


    /**
     * 返回获得的暂存的广告资源
     */
    override val nativeAdAsset: List<TMENativeAdAsset>?
        get() = nativeAdAssets
}
