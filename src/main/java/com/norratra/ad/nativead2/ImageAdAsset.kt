package com.norratra.ad.nativead2

import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loader.AdImage
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A native ad of several images: ui.imgS holds the image urls separated by "|".
 */
class ImageAdAsset(specificationId: String, adInfo: AdInfo) : NativeAdAsset(specificationId, true, adInfo) {

    override fun getADType(): NativeAdType = NativeAdType.IMAGE_LIST

    override fun getImageList(): ArrayList<*> {
        val list = ArrayList<AdImage>()
        adInfo.ui?.imgS?.split("|")?.filter { it.isNotEmpty() }?.forEach { list.add(AdImage(0, 0, it)) }
        return list
    }

    override fun checkDataValid(): Boolean = !adInfo.ui?.imgS.isNullOrEmpty()
}
