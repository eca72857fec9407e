/*
 * Holds a place split into four levels, from country down to district, each a nullable string that
 * Gson fills from its matching JSON key.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * 地理位置信息
 */
@KeepSignature
data class UserLocation(
        @SerializedName("country") var country: String? = null,
        @SerializedName("province") var province: String? = null,
        @SerializedName("city") var city: String? = null,
        @SerializedName("district") var district: String? = null
) {
    /**
     * Any level that was never set prints as null.
     */
    override fun toString(): String {
        return "UserLocation(country=$country, province=$province, city=$city, district=$district)"
    }
}
