/*
 * Describes a loaded hybrid cache ad, which may carry a reward video asset, a list of native
 * assets, or neither; adAssetType holds one of the companion codes.
 */
package com.norratra.ad.integration.hybridad

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset

@KeepAnnotation
interface TMEHybridCacheAdAsset {
    val rewardAdAsset: TMERewardVideoAdAsset?
    val nativeAdAsset: List<TMENativeAdAsset>?
    val adAssetType: Int

    companion object {
        const val UNKNOWN_AD_ASSET_TYPE = 0

        /**
         * 激励视频广告
         */
        const val REWARD_AD_ASSET_TYPE = 1

        /**
         * 信息流广告
         */
        const val NATIVE_AD_ASSET_TYPE = 2
    }
}
