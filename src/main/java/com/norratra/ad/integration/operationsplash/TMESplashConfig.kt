package com.norratra.ad.integration.operationsplash

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 功能： 开屏相关配置
 */
@KeepAnnotation
data class TMESplashConfig(

    val maxShow: Int = 0,

    val vipNoSplashAdLevel: String = "",

    val vipNoSplashAdBtnTxt: String = "",

    val vipNoSplashAdBtnIcon: String = "",

    val vipNoSplashAdBtnUrl: String = "",

    val vipNoSplashAdType: String = ""

)
