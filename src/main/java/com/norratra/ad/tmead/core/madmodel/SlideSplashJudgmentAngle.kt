package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 开屏滑动判定角度
 */
@KeepAnnotation
@KeepSignature
data class SlideSplashJudgmentAngle(
    @SerializedName("a") var a: Double? = null,
    @SerializedName("b") var b: Double? = null,
    @SerializedName("c") var c: Double? = null,
    @SerializedName("d") var d: Double? = null
)
