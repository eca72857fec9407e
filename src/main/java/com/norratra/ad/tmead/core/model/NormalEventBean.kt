/*
 * Holds the tracking data for one exposure or play event, as ElementEventBean uses it: a main
 * tracking URL, third-party and DSP URL lists, an AMS tracking value and an optional video play
 * duration.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.x.KeepAnnotation

/**
 * json对应bean类
 */
@KeepAnnotation
data class NormalEventBean(
        @SerializedName("tracking")
        var tracking: String = "",
        @SerializedName("thirdpartyTracking")
        var thirdPartyTracking: List<String>? = null,
        @SerializedName("dspTracking")
        var dspTracking: List<String>? = null,
        @SerializedName("amsTracking")
        var amsTracking: String = "",
        @SerializedName("video_play_duration")
        var videoPlayDuration: Int? = null
) {
    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore it;
     * starts false.
     */
    var tracked = false

    /**
     * amsTracking and tracked are left out of this string.
     */
    override fun toString(): String {
        return "NormalEventBean(tracking='$tracking', thirdPartyTracking=$thirdPartyTracking, dspTracking=$dspTracking, videoPlayDuration=$videoPlayDuration)"
    }
}
