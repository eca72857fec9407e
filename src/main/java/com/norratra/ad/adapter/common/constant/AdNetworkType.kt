package com.norratra.ad.adapter.common.constant

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 广告大盘类型
 */
@KeepAnnotation
object AdNetworkType {
    /**
     * 未知
     */
    const val UNKNOWN = "UNKNOWN"

    /**
     * TME 广告
     */
    const val TME = "TME"

    /**
     * MAD 广告
     */
    const val MAD = "MAD"

    /**
     * 穿山甲 广告
     */
    const val PANGLE = "PANGLE"

    /**
     * AMS 广告
     */
    const val AMS = "AMS"

}
