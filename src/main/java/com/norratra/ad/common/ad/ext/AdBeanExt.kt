package com.norratra.ad.common.ad.ext

import com.norratra.ad.tmead.core.model.AdBean

/**
 * 是否为 AMS 广告：平台为 AMS，或带有 AMS SDK 的扩展信息
 */
val AdBean.isAmsAd: Boolean
    get() = adPlatform.equals("AMS", ignoreCase = true) || !madAdInfo?.amsSdkExt.isNullOrEmpty()

/**
 * 是否为直投广告：由 TME 自有平台投放（平台为空时按自有平台处理），不走第三方 c2s 监测
 */
val AdBean.isDirectAd: Boolean
    get() = !isAmsAd && (adPlatform.isBlank() || adPlatform.equals("TME", ignoreCase = true))
