package com.norratra.ad.core.constant

/**
 * 落地页类型
 */
object TMEADLandingPageType {
    //客户自定义落地页类型
    const val CUSTOM_LANDING_PAGE = 1
    //广告投放系统落地页类型
    const val AMS = 2
    //直接跳转视频贴片广告
    const val OPEN_VIDEO_TOP = 3
    // 直接下载/静默下载
    const val OPEN_APP = 4
    // 打开scheme
    const val OPEN_SCHEME = 5
    // 打开微信
    const val OPEN_WX = 6
    // 打开webview
    const val OPEN_WEB_VIEW = 7
    // 打开原素材scheme
    const val OPEN_SCHEME_ORIGIN = 9
    // 点击打开激励视频
    const val OPEN_REWARD_AD = 10
    //暂不支持的落地页类型
    const val UNKNOWN = 0
}
