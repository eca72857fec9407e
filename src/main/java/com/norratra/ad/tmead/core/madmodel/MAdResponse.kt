/*
 * Carries one ad response: the ad list, the empty-slot URL, and optional settings defaulting to 0
 * or null.
 */
package com.norratra.ad.tmead.core.madmodel

class MAdResponse(
    val adList: List<AdInfo>,               // 广告列表
    val emptyUrl: String,             // 空缺补充数据
    val reqProtocol: Long? = 0, // 请求协议
    val disableFeatureSplash: Int? = 0, // 是否关闭视频开屏
    val dynamicSplashEcpmFloor: String? = null // 开屏动态底价数据
)
