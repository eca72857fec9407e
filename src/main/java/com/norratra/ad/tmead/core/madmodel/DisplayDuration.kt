/*
 * Gson model of a display range, read from the JSON keys "begin" and "end".
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

/**
 * A missing key keeps 0L, but an explicit JSON null still gives null.
 */
@KeepAnnotation
@KeepSignature
data class DisplayDuration(
    /** 展示起始的位置 */
    @SerializedName("begin") var begin: Long? = 0L,
    /** 展示结束的位置 */
    @SerializedName("end") var end: Long? = 0L)
