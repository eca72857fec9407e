package com.norratra.ad.adapter.common.constant

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 原生广告常量
 */
@KeepAnnotation
object NativeAdConst {
    /**
     * 原生模板广告 key
     */
    const val KEY_NATIVE_AD_LIST = "native_ad_list"

    /**
     * 广告大盘类型到原生广告适配器类名的映射
     */
    val ADAPTER_CONFIG =
        mapOf(
            AdNetworkType.AMS to "com.norratra.ad.adapter.ams.nativead.AMSNativeAdAdapter",
            AdNetworkType.PANGLE to "com.norratra.ad.adapter.pangle.nativead.PangleNativeAdapter",
            AdNetworkType.MAD to "com.norratra.ad.adapter.mad.nativead.MADNativeAdAdapter"
        )
}
