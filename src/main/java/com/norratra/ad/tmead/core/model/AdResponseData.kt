/*
 * Holds one ad response parsed by Gson. SerializedName maps each JSON key, so "noadTracking" fills
 * emptyUrl. Every parameter has a default.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 广告内容
 */
@KeepAnnotation
data class AdResponseData(
    @SerializedName("retCode")
    var retCode: Int = 0,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("currentTime")
    var currentTime: Int = 0,
    // 当该次请求没有广告填充时，返回一个tracking url,可用于上报
    @SerializedName("noadTracking")
    var emptyUrl: String = "",
    // 广告的具体内容，一个ads里面包含多个广告
    @SerializedName("ads")
    var ads: MutableList<AdBean>? = null,
    @SerializedName("cookie")
    var cookie: String = ""
) {
    /**
     * Prints all six fields. ads shows "null" when no list was set, and only cookie is left
     * unquoted.
     */
    override fun toString(): String {
        return "AdResponseData(retCode=$retCode, id='$id', currentTime=$currentTime, emptyUrl='$emptyUrl',cookie=$cookie, ads=$ads)"
    }
}
