/*
 * Chooses the real or empty native ad controller for a slot from the nativeAdActive flag in
 * ConfigCenter, logging the value it read.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.feature.nativead.controller.NativeAdController
import com.norratra.ad.infra.config.ConfigCenter
import com.norratra.ad.log2.CoreLog as Logger

internal object NativeAdControllerFactory {
    fun create(context: Context, slotId: String): NativeAdController {
        // A missing key counts as true, so only an explicit false yields the empty controller.
        val nativeSwitch = ConfigCenter.getInstance()
            .getBoolean("nativeAdActive", true)
        Logger.d("NativeAdControllerFactory"
            , "nativeAdActive = $nativeSwitch")
        return if (nativeSwitch) {
            NativeAdControllerImpl(context, slotId)
        } else {
            EmptyNativeAdController(context, slotId)
        }
    }
}
