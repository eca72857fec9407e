/*
 * Callbacks for the outcome of a splash preload: config loaded, success, cache status, extra
 * parameters and error. Only the single-argument onLoadSuccess and onError must be implemented.
 */
package com.norratra.ad.integration.operationsplash.preload

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface TMEOperSplashADPreloadListener {
    fun onConfigLoaded(config: TMESplashConfig) {

    }

    /**
     * 请求成功回调
     */
    fun onLoadSuccess(adType: String)

    /**
     * By default the asset list is dropped and only the ad type is passed on.
     */
    fun onLoadSuccess(adType: String, adAssets: List<TMEOperSplashAdAsset>?) {
        onLoadSuccess(adType)
    }

    fun onCached(status: Int) {
    }

    /**
     * 请求失败回调
     */
    fun onError(error: AdError)

    fun onLoadSuccessExtra(customParam: Map<String, Any?>){

    }
}
