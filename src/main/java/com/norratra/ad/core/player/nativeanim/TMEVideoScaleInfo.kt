package com.norratra.ad.core.player.nativeanim

import androidx.annotation.Keep

/**
 * 视频缩放数据信息保持数据
 *   scaleX
 *   scaleY
 *   offsetX
 *   offsetY
 *   scaleType
 *   screenX
 *   screenY
 */
@Keep
data class TMEVideoScaleInfo(
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val scaleType: Int = 0,
    var screenX: Float? = 0f,
    var screenY: Float? = 0f
)
