/*
 * Holds one ad resource that Gson reads from JSON: a video URL or an HTML snippet, a play
 * duration, a content mode, a size and end-card timing. Every constructor parameter has a default,
 * so Kotlin also generates a no-argument constructor. When Gson uses it, keys missing from the
 * JSON keep these defaults: duration -1, size 0, and end-card start and show times of 15000 and
 * 5000.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class ResourceBean(

        //如果是视频则为视频url
        @SerializedName("url") var resourceUrl: String = "",

        //如果是HTML则为片段
        @SerializedName("text") var resourceText: String = "",

        //视频播放时长
        @SerializedName("duration")
        var duration: Int = -1,
        @SerializedName("contentMode") var scaleType: String = "",
        //自动补齐完宽
        @SerializedName("width")
        var width: Int = 0,
        //自动补齐完高
        @SerializedName("height")
        var height: Int = 0,
        //尾帧开始显示的时间
        @SerializedName("endcardStartTime")
        var endcardStartTime: Int = 15000,
        //尾帧停留时间
        @SerializedName("endcardShowTime")
        var endcardShowTime: Int = 5000
) {

    /**
     * Compares all eight constructor fields, the same set that hashCode folds in, so equal beans
     * always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceBean) return false

        if (resourceUrl != other.resourceUrl) return false
        if (resourceText != other.resourceText) return false
        if (duration != other.duration) return false
        if (scaleType != other.scaleType) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (endcardStartTime != other.endcardStartTime) return false
        if (endcardShowTime != other.endcardShowTime) return false

        return true
    }

    /**
     * Folds each field into a running value with multiplier 31, adding Int fields directly and
     * strings by their hashCode. Example: if only width changes from 0 to 1, the result moves by
     * 31 cubed, which is 29791, because three later fields each multiply again. The Int value
     * wraps on overflow.
     */
    override fun hashCode(): Int {
        var result = resourceUrl.hashCode()
        result = 31 * result + resourceText.hashCode()
        result = 31 * result + duration
        result = 31 * result + scaleType.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + endcardStartTime
        result = 31 * result + endcardShowTime
        return result
    }

    /**
     * Prints only the content fields, duration and scaleType, and leaves out the size and end-card
     * timing.
     */
    override fun toString(): String {
        return "ResourceBean(resourceUrl='$resourceUrl', resourceText='$resourceText', duration=$duration, scaleType=$scaleType)"
    }
}
