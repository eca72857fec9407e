/*
 * Gson-mapped pair of channelId and period. Every field has a default, so Kotlin adds a
 * no-argument constructor, and absent keys keep "" and 0.
 */
package com.norratra.ad.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@KeepSignature
data class PosFreqConfig(
    @SerializedName("channelId")
    val channelId: String = "",

    @SerializedName("period")
    val period: Long = 0
) {
    override fun toString(): String {
        return "PosFreqConfig(channelId=$channelId, period=$period)"
    }
}
