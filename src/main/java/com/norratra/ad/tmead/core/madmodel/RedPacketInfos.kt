/*
 * Gson-mapped red-packet entry that pairs an img string and an integer type with its list of Size
 * values under the key sizes.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class RedPacketInfos(
    @SerializedName("img") val img: String,
    @SerializedName("type") val type: Int,
    @SerializedName("sizes") val sizes: List<Size>
)
