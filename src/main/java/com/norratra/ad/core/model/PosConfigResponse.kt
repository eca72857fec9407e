/*
 * Top-level response for slot config. The config entries stay as raw JsonObjects, and the medium
 * config and experiment info are optional.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation
import com.google.gson.JsonObject

@KeepSignature
@KeepAnnotation
data class PosConfigResponse(
    @SerializedName(value = "retCode")
    val retCode: Int,
    @SerializedName(value = "period")
    val period: Int,
    @SerializedName(value = "config")
    val config: List<JsonObject>,
    @SerializedName(value = "mediumConf")
    val mediumConfig: MediumConfig? = null,
    @SerializedName(value = "madExpInfos")
    var madExpInfos: List<JsonObject>? = null
)
