/*
 * Margins given as Double rates plus an aspect figure, read by Gson from the margin_*_rate keys
 * and area_aspect_radio; every field defaults to null.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class Boundary(
        @SerializedName("margin_left_rate")
        var marginLeftRate: Double? = null,
        @SerializedName("margin_right_rate")
        var marginRightRate: Double? = null,
        @SerializedName("margin_bottom_rate")
        var marginBottomRate: Double? = null,
        @SerializedName("area_aspect_radio")
        var areaAspectRadio: Double? = null
)
