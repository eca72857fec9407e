/*
 * Offers a static entry point that forwards setup, the init check and web page proxy registration
 * to the AdSdkCore singleton, and reports the SDK version.
 */
package com.norratra.ad.operation.external

import android.content.Context
import com.norratra.ad.common.util.AppContextHolder
import com.norratra.ad.h.a.b.b.AdSdkCore
import com.norratra.ad.operation.external.proxy.IWebPageProxy
import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

object TMEADManager {
    val version: String
        get() {
            // Calls getInstance() and discards the result before the version is read from
            // AppContextHolder.
            AdSdkCore.getInstance()
            return AppContextHolder.versionName()
        }

    val versionCode: String
        get() {
            AdSdkCore.getInstance()
            return AppContextHolder.versionCode().toString()
        }

    @JvmOverloads
    @Deprecated("Not use", ReplaceWith("TMEAds.init"))
    fun init(context: Context, isDebug: Boolean = false, appId: String) {
        // The fourth argument is always null from this entry point.
        AdSdkCore.getInstance().init(context, isDebug, appId, null)
    }

    fun isInited(): Boolean {
        return AdSdkCore.getInstance().isInit()
    }

    fun registerWebPageProxy(iWebPageProxy: IWebPageProxy?) {
        AdSdkCore.getInstance().setWebPageProxy(iWebPageProxy)
    }
}
