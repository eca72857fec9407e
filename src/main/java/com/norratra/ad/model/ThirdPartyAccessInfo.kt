/*
 * Gson-mapped settings read from the JSON keys slotAdType, name, placementId and switch. The key
 * "name" fills advertiser and "switch" fills switchOn, which defaults to off. A JSON null can
 * leave slotAdType null.
 */
package com.norratra.ad.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * 标准sdk三方接入的能力兼容控制
 */
@KeepSignature
data class ThirdPartyAccessInfo(

    @SerializedName("slotAdType")
    val slotAdType: Int? = 0,


    @SerializedName("name")
    val advertiser: String = "",

    @SerializedName("placementId")
    val placementId: String = "",

    // 是否开启能力兼容
    @SerializedName("switch")
    val switchOn: Boolean = false
) {
    override fun toString(): String {
        return "ThirdPartyAccessInfo(advertiser=$advertiser, switch=$switchOn, placementId=$placementId, slotAdType=$slotAdType)"
    }
}
