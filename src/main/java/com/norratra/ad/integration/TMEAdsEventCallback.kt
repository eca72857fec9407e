package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 广告事件回调接口
 */
@KeepAnnotation
interface TMEAdsEventCallback {
    /**
     * 广告事件回调
     */
    fun onEvent(event: TMEAdsEvent)
}
