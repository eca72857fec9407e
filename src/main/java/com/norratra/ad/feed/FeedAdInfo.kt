/*
 * Bundles a native ad's type, width, height, action-button text and optional logo URL with its
 * internal AdInfo, which getAdInfo exposes.
 */
package com.norratra.ad.feed

import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.tmead.core.madmodel.AdInfo

data class FeedAdInfo(
    val adType: NativeAdType,
    val adWidth: Int,
    val adHeight: Int,
    val actionButtonText: String,
    val logoUrl: String?,
    internal val adInfo: AdInfo
) {

    fun getAdInfo(): AdInfo = adInfo
}
