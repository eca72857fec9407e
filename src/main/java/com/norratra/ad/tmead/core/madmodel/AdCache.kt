/*
 * A cached ad record that Gson fills from snake_case keys; its identity rests on uniqueKey alone,
 * while weight and then value decide its ranking.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import java.util.Objects

/**
 * 0、adID
 * 1、uniquekey
 * 2、content
 * 3、weight
 * 4、value
 */
@KeepSignature
data class AdCache(
    @SerializedName("ad_id")
    var adId: String? = null,
    @SerializedName("unique_key")
    var uniqueKey: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("weight")
    var weight: Long? = null,
    @SerializedName("value")
    var value: Long? = null
) {

    /**
     * Returns true when this ranks at or above other: weight decides first, value breaks ties, and
     * a null counts as 0. Equal weights of 2 with values 1 and 4 give false, and a full tie gives
     * true.
     */
    fun compareTo(other: AdCache): Boolean {
        if ((weight ?: 0L) > (other.weight ?: 0L)) return true
        if ((weight ?: 0L) < (other.weight ?: 0L)) return false
        if ((value ?: 0L) > (other.value ?: 0L)) return true
        if ((value ?: 0L) < (other.value ?: 0L)) return false
        return true
    }

    /**
     * Two caches with the same uniqueKey are equal even if their content or weight differ, and two
     * null keys are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AdCache) return false
        return uniqueKey == other.uniqueKey
    }

    /**
     * 只由uniqueKey决定
     */
    override fun hashCode(): Int {
        return Objects.hash(uniqueKey)
    }


    override fun toString(): String {
        return "AdCache(adId=$adId, uniqueKey=$uniqueKey, content=$content, weight=$weight, value=$value)"
    }
}
