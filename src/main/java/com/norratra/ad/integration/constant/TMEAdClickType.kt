/*
 * Integer codes for where an ad click leads, from 0 (unknown) to 7 (system webview).
 */
package com.norratra.ad.integration.constant

import com.norratra.ad.annotation.KeepAnnotation

/**
 * These are const vals, so their values are inlined at each call site.
 */
@KeepAnnotation
object TMEAdClickType {
    /**
     * 未知点击
     */
    const val UNKNOWN = 0

    /**
     * 自定义落地页组件
     */
    const val CUSTOM_LANDING_PAGE = 1

    /**
     * AMS落地页
     */
    const val AMS = 2

    /**
     * 视频页top落地页
     */
    const val OPEN_VIDEO_TOP = 3

    /**
     * 打开app
     */
    const val OPEN_APP = 4

    /**
     * 打开deeplink
     */
    const val OPEN_SCHEME = 5

    /**
     * 打开微信
     */
    const val OPEN_WX = 6

    /**
     * 打开系统跳向webview
     */
    const val OPEN_WEB_VIEW = 7
}
