/*
 * Holds a width, height and count that Gson reads from JSON.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

/**
 * No parameter has a default, so Gson skips the constructor and leaves any missing key at 0.
 */
@KeepAnnotation
@KeepSignature
data class Size(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("count") val count: Int
)
