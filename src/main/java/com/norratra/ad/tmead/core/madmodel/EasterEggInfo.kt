/*
 * Gson model for an easter egg's image, text, broken-screen video, icon animation and show timing,
 * each of them optional.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * Every field defaults to null, so a missing key reads as null; showOpportunity is read from the
 * key "show_oppotunity".
 */
@KeepAnnotation
@KeepSignature
data class EasterEggInfo(
    /**彩蛋图片链接 */
    @SerializedName("image_url") val imageUrl: String? = null,
    /**彩蛋文字 */
    @SerializedName("text") val text: String? = null,
    /**碎屏视频链接 */
    @SerializedName("broken_video_url") val brokenVideoUrl: String? = null,
    /**彩蛋的展示的时机 */
    @SerializedName("show_oppotunity") val showOpportunity: Int? = null,
    /**icon浮标的动画素材*/
    @SerializedName("icon_animation_url") val iconAnimationUrl: String? = null
)
