package com.norratra.ad.nativead2

import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A static image native ad: landscape or portrait image by the orientation flag.
 */
open class NativeAdAsset(specificationId: String, isLandscape: Boolean, adInfo: AdInfo) :
    BaseNativeAdAsset(specificationId, isLandscape, adInfo) {

    override fun getADType(): NativeAdType =
        if (isLandscape) NativeAdType.IMAGE_LANDSCAPE else NativeAdType.IMAGE_PORTRAIT

    override fun checkDataValid(): Boolean = !adInfo.ui?.img.isNullOrEmpty()
}
