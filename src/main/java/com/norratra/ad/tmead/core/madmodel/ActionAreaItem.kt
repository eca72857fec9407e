/*
 * Holds one area's type code and its margin box, filled by Gson from the area_type and
 * area_boundary keys; areaType defaults to 0, areaBoundary to null.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class ActionAreaItem(
        @SerializedName("area_type")
        var areaType: Int? = 0,
        @SerializedName("area_boundary")
        var areaBoundary: AreaBoundary? = null

)
