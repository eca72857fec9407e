package com.norratra.ad.wechat

import com.norratra.ad.core.TmeAdSdk

/**
 * The WeChat app id that the host passed in InitParams (empty when none).
 */
object WxConfig {
    @JvmStatic
    val appId: String?
        get() = TmeAdSdk.wxAppId
}
