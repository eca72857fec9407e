/*
 * Holds the display options for an ad creative, read from JSON by Gson: the ad-mark flag and text,
 * the skip offset, and custom skip text. The JSON key skipOffset maps to skipTime, which defaults
 * to -1.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.x.KeepAnnotation

/**
 * json对应bean类
 */
@KeepAnnotation
data class CreativeOptionBean(
        @SerializedName("showAdMark")
        var isShowAdMark: Boolean = true,
        @SerializedName("adMarkText")
        var adMarkText: String = "",
        /**
         * 可跳过时间
         */
        @SerializedName("skipOffset")
        var skipTime: Int = -1,
        /**
         * 自定义跳过文案
         */
        @SerializedName("skipText")
        var skipText: String = "") {

    /**
     * Replaces the generated data-class toString with a fixed format in which only skipText is
     * quoted.
     */
    override fun toString(): String {
        return "CreativeOptionBean(isShowAdMark=$isShowAdMark, adMarkText=$adMarkText, skipTime=$skipTime, skipText='$skipText')"
    }
}
