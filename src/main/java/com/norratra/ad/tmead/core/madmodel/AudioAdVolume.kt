package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * 广告音量的相关参数
 */
@KeepSignature
@KeepAnnotation
data class AudioAdVolume(
        @SerializedName("gain")
        var gain: Double? = null,
        @SerializedName("peak")
        var peak: Double? = null,
        @SerializedName("lra")
        var lra: Double? = null
)
