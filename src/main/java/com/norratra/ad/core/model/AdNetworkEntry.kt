/*
 * Describes one ad source for a slot, read from JSON through Gson field names, with its app and
 * placement IDs, on/off flag, priority and timeout in milliseconds.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@KeepSignature
class AdNetworkEntry(
//广告来源
    @SerializedName("name") var advertiser: String = "",
//应用id
    @SerializedName("mediumId") var appId: String = "",
//广告位id
    @SerializedName("placementId") var placementId: String = "",
//统一控制是否上预算
    @SerializedName("enable") var enable: Boolean = true,
//优先级
    @SerializedName("priority") var priority: Int = 0,
// 请求超时时间
    @SerializedName("requestAdTimeout") var timeout: Long = 10 * 1000
) {

    /**
     * The output leaves out tmePosId, amsPosId, amsAppId and posId.
     */
    override fun toString(): String {
        return "AdNetworkEntry(advertiser='$advertiser', appId='$appId', placementId='$placementId', enable=$enable, priority=$priority, timeout=$timeout)"
    }

    var tmePosId: String = ""

    var amsPosId: String = ""
    var amsAppId: String = ""

    /** 对接平台的广告位ID*/
    var posId: String = placementId
}
