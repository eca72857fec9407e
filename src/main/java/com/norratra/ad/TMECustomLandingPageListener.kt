package com.norratra.ad

import android.content.Context
import androidx.annotation.Keep

/**
 * 跳转自定义落地页监听器
 */
@Keep
interface TMECustomLandingPageListener {
    /**
     * 跳转自定义落地页
     * @param context 上下文
     * @param landingPageUrl 落地页url
     * @param webReportUrl 打点上报url
     * @return 接管结果
     */
    fun jumpToCustomLandingPage(
        context: Context,
        landingPageUrl: String,
        webReportUrl: String
    ): Boolean
}
