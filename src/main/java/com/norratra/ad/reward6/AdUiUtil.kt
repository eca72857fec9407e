/*
 * Reads reward-ad UI flags from AdInfo, and each check returns false when the ad or its ui is
 * null.
 */
package com.norratra.ad.reward6

import com.norratra.ad.tmead.core.madmodel.AdInfo

internal object AdUiUtil {
    fun isSpecialMaterial(adInfo: AdInfo?): Boolean {
        // True only when the material id is 600 or 65.
        return if (adInfo?.ui?.adMaterialId != null && adInfo.ui?.adMaterialId == 600) {
            true
        } else adInfo?.ui?.adMaterialId != null && adInfo.ui?.adMaterialId == 65
    }

    fun hasWallpaperBottomCard(adInfo: AdInfo?):Boolean =
        adInfo != null && adInfo.ui?.wallpaperEnable == 1 && !adInfo.ui?.rewardWallpaperBottomCard.isNullOrEmpty()
}
