package com.norratra.ad.integration.nativead

import com.norratra.ad.keep.KeepAnnotation

/**
 * 倒计时组件信息
 */
@KeepAnnotation
data class TMETimelineComponentInfo(
    val text: String?,
    val brandImageUrl: String?,
    val buttonText: String?,
    val countDownAnchor: Long?,
    val isShowCountDown: Boolean? = false,

    // 生效时间
    val takeEffectTime: Long?,
    // 固定过期时间
    val expireTime: Long?,
    // 主题色列表
    val themeColorList: MutableList<String>?
)
