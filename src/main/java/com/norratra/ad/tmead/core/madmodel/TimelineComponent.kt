/*
 * Holds a timeline component read from JSON, with each property bound to its snake_case key.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * Strings default to "" and the two numbers to 0, but duration has no default, so Kotlin callers
 * must pass a DisplayDuration. themeColorList defaults to null.
 */
@KeepSignature
@KeepAnnotation
data class TimelineComponent(
    @SerializedName("text")
    var text: String? = "",

    @SerializedName("theme_color")
    var themeColor: String? = "",

    @SerializedName("brand_image_url")
    var brandImageUrl: String? = "",

    @SerializedName("button_txt")
    var buttonTxt: String? = "",

    @SerializedName("count_down_anchor")
    var countDownAnchor: Long? = 0,

    @SerializedName("is_show_count_down")
    var isShowCountDown: Int? = 0,

    @SerializedName("duration")
    var duration: DisplayDuration,

    @SerializedName("theme_color_list")
    var themeColorList: MutableList<String>? = null
) {
}
