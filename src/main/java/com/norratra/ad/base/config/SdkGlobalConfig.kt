/*
 * Outer JSON object pairing a retCode, -1 by default, with an optional nested Conf.
 */
package com.norratra.ad.base.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@Keep
@KeepSignature
data class SdkGlobalConfig(
    @SerializedName("retCode")
    val retCode: Int = -1,
    @SerializedName("conf")
    val conf: Conf? = null
)
