/*
 * Handles the result of an operation splash preload. On success it hands the ad list to the
 * preloader, then notifies the listener through ExecutorUtils. On failure it passes the error code
 * and message to the listener as an AdError2.
 */
package com.norratra.ad.operation

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.error2.AdError2
import com.norratra.ad.loadcallback.AdLoadCallback
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.MAdResponse

class SplashPreloadCallback(
    val loader: OperationSplashPreloader,
    preloadListener: AdLoadCallback
) : ErrorListener {
    val listener: AdLoadCallback = preloadListener

    fun onSuccess(response: MAdResponse) {
        CoreLog.debug("OperationSplashPreloader", "preload 发起运营闪屏预加载 成功")
        loader.preloadAds(response.adList, listener)
        // The lambda captures this local reference.
        val listener = this.listener
        ExecutorUtils.post {
            listener.onAdListLoaded(response.adList)
            // The extra payload is a single "param" entry listing each ad's customParam in list
            // order.
            listener.onLoadSuccessExtra(mapOf("param" to response.adList.map { it.customParam }))
        }
    }

    override fun onError(exception: AdLoadException) {
        CoreLog.debug("OperationSplashPreloader", "preload 发起运营闪屏预加载 失败")
        // Unlike success, the failure callback runs directly on the calling thread.
        listener.onFailure(AdError2(exception.errorCode, "${exception.errorMsg}}"))
    }
}
