/*
 * Gson model pairing an image string and integer type with Size entries.
 */
package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Gson can still leave non-null fields null when JSON keys are absent.
 */
@KeepAnnotation
data class OceanBall(
    @SerializedName("img")
    val img: String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("sizes")
    val sizes: List<Size>
)
