/*
 * Settings object read through Gson from the JSON keys named in each @SerializedName, defaulting
 * to empty or zero when built without arguments.
 */
package com.norratra.ad.base.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@Keep
@KeepSignature
data class Conf(
    @SerializedName("content")
    val content: String = "",
    @SerializedName("period")
    val period: Int = 0,
    @SerializedName("version")
    val version: String = "",
    @SerializedName("markTicSize")
    val markTicSize: Int? = null
)
