package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 标签信息
 */
@KeepAnnotation
data class TMETagMsg(
    /**
     * 标签的icon地址
     */
    val tagLogo: String?,
    /**
     * 标签文字
     */
    val tagText: String?,
    /**
     * 标签的颜色，如：#000000
     */
    val tagColor: String?
)
