package com.norratra.ad.feed

/**
 * 信息流广告广告请求回调接口
 *
 */
interface NativeAdLoadListener {
    /**
     * 广告加载成功回调
     */
    fun onAdLoaded()

    /**
     * 广告加载失败回调
     */
    fun onAdLoadFailed(errorCode: Int, errorMessage: String)
}
