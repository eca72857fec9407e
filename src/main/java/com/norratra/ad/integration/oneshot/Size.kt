/*
 * Gson model for one Size entry holding integer width, height and count from matching JSON keys.
 */
package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class Size(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
    @SerializedName("count")
    val count: Int
)
