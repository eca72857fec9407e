/*
 * Chooses a slot's native ad loader from the nativeAdActive flag and logs the flag. It returns the
 * full implementation when the flag is on and the no-op controller when it is off.
 */
package com.norratra.ad.nativeads

import android.content.Context
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.nativead.NativeAdLoader
import com.norratra.ad.textutil.BoolLogger

/**
 * 原生广告控制器工厂
 *
 * 说明：
 * 根据nativeAdActive切换实现
 * 如果为false，使用空实现NativeAdController；反之，使用NativeAdControllerImpl
 */
public object NativeAdControllerFactory {

    internal fun create(context: Context, slotId: String): NativeAdLoader {
        // true is passed as the default for this lookup.
        val nativeAdActive = TmeConfigManager.getBooleanConfig("nativeAdActive", true)
        BoolLogger.logWithFlag("nativeAdActive = ", nativeAdActive, "NativeAdControllerFactory")
        return if (nativeAdActive) {
            NativeAdControllerImpl(context, slotId)
        } else {
            NativeAdController(context, slotId)
        }
    }
}
