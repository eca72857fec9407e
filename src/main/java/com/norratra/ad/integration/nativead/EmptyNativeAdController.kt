/*
 * Stands in for a native ad controller when the native switch is off. Loading, listener
 * registration and audio context are ignored, and both S2S calls return null, so callers get no
 * request body and no parsed assets.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.base.AdEventListener
import com.norratra.ad.feature.nativead.controller.NativeAdController

internal class EmptyNativeAdController(context: Context, slotId: String) : NativeAdController {

    override fun loadAD(count: Int, loadAdParams: com.norratra.ad.core.LoadAdParams?) {}

    override fun setAdListener(adListener: AdEventListener) {}

    fun getAdNetWorkName(): String {
        return ""
    }

    override fun setAudioContext(audioContext: com.norratra.ad.core.model.AudioContext) {
    }

    override fun getS2SRequestParams(count: Int, loadAdParams: com.norratra.ad.core.LoadAdParams?): String? {
        return null
    }

    override fun parseS2SData(adDataStr: String): MutableList<TMENativeAdAsset>? {
        return null
    }
}
