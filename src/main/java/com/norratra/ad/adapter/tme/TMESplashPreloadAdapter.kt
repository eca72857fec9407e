/*
 * Preloads splash ad material through the TME SDK's SplashPreloader without creating a displayable
 * ad. The SDK is initialised in the constructor if needed. execute converts the params and starts
 * the preloader, and the inner PreloadListener reports success or a mapped failure to the
 * SplashPreloadAdapter base.
 */
package com.norratra.ad.adapter.tme

import android.content.Context
import com.norratra.ad.adapter.common.SplashPreloadAdapter
import com.norratra.ad.base.SdkEnv
import com.norratra.ad.integration.operation.params.LoaderParamsConverter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.common.service.locator.ProxyManager
import com.norratra.ad.appcontext.AppUtils2 as AppContextHolder
import com.norratra.ad.setting.AdConfig
import com.norratra.ad.setting.EventParams
import com.norratra.ad.setting.env.RunMode
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.operation.external.AdLoaderParams
import com.norratra.ad.operation.external.TMEADManager
import com.norratra.ad.operation.external.splash.SplashAdPreloadListener
import com.norratra.ad.operation.external.splash.SplashPreloader

class TMESplashPreloadAdapter(context: Context, entry: AdNetworkEntry,
                              params: EventParams) : SplashPreloadAdapter(context, entry, params) {
    private var TAG: String = "Splash:TMESplashAdapter@" + Integer.toHexString(hashCode())

    /**
     * Initialising at construction lets execute run right away. Only the first appId used across
     * the process takes effect.
     */
    init {
        val appId = adnEntry.appId
        if (!TMEADManager.isInited) {
            TMEADManager.init(AppContextHolder.getContext(), AdConfig.runMode == RunMode.TEST, appId)
        }
    }

    override fun execute() {
        // The params are converted when execute is called, so later changes to them are not sent.
        val loaderParams: AdLoaderParams = LoaderParamsConverter.convert(params)
        val splashPreloader = SplashPreloader(
            ProxyManager.get(SdkEnv::class.java).context,
            adnEntry.appId,
            adnEntry.placementId,
            loaderParams
        )
        splashPreloader.execute(PreloadListener())
    }

    inner class PreloadListener : SplashAdPreloadListener {
        override fun onLoadSuccess() {
            Logger.log(TAG, "onLoadSuccess")
            onAdapterLoadSuccess()
        }

        override fun onLoadError(error: AdError) {
            Logger.log(TAG, "onLoadError, errorCode:${error.errorCode}, errorMsg:${error.errorMsg}")
            // Errors map as in TMESplashAdapter.onNoAd: -500, -501 and -502 become -5004, and any
            // other code becomes -6000. The SDK code is kept at the front of the message, so code
            // -501 with message m gives -5004 and "-501 m".
            this@TMESplashPreloadAdapter.onAdapterLoadFail(
                when (error.errorCode) {
                    -502, -501, -500 -> -5004
                    else -> -6000
                },
                "${error.errorCode} ${error.errorMsg}"
            )
        }

    }

}
