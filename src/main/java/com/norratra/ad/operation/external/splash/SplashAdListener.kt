/*
 * Callbacks for a splash ad: onAdFetch or onNoAd end a fetch, and the others report presentation,
 * exposure, clicks, the remaining countdown in milliseconds, skips and dismissal. SplashAd passes
 * it, possibly null, to SplashAdLoader.
 */
package com.norratra.ad.operation.external.splash

import com.norratra.ad.operation.external.AdError

interface SplashAdListener {

    /**
     * 广告填充，该回调后说明广告资源已缓存，可以进行展示.
     */
    fun onAdFetch()

    /**
     * 广告展示.
     */
    fun onAdPresent()

    /**
     * 本次曝光上报结束回调.
     */
    fun onAdExposure()

    /**
     * 广告点击.
     */
    fun onAdClicked()

    /**
     * 广告关闭等操作.
     */
    fun onAdDismissed()

    /**
     * 广告倒计时.
     *
     * @param milliSeconds 剩余时间(毫秒)
     */
    fun onAdTick(milliSeconds: Int)

    /**
     * 广告跳过.
     */
    fun onAdSkip()

    /**
     * 广告填充失败.
     */
    fun onNoAd(error: AdError)
}
