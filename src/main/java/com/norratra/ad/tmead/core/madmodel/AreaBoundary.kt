/*
 * Pixel-free integer margins of an area as Gson reads them from the margin_* keys; marginLeft
 * defaults to 0, while the other three default to null.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class AreaBoundary(
        @SerializedName("margin_left")
        var marginLeft: Int? = 0,
        @SerializedName("margin_right")
        var marginRight: Int? = null,
        @SerializedName("margin_top")
        var marginTop: Int? = null,
        @SerializedName("margin_bottom")
        var marginBottom: Int? = null

)
