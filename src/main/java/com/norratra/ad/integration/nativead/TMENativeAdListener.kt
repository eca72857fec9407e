package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.keep.KeepAnnotation

/**
 * 广告交互回调接口
 */
@KeepAnnotation
interface TMENativeAdListener {
    /**
     * 广告加载成功回调
     */
    fun onAdLoaded(adList: List<TMENativeAdAsset>)

    /**
     * 广告加载失败的回调
     *
     * @param error 回调的错误信息
     */
    fun onAdError(error: AdError)

    /**
     * 广告加载事件回调
     *
     * @param eventId 回调的事件
     * @param extraData 事件附带的数据
     */
    fun onAdEvent(eventId: Int, extraData: Map<String, Any>? = null) {
    }
}
