/*
 * Holds where an ad click can lead, read from JSON by Gson: a web URL, deep link, app link, app
 * and package identifiers, and a mini-program target. The JSON keys clickThroughExtra and
 * universialLink map to deepLink and appLink. exposeReportUrl has no @SerializedName, so Gson
 * matches it by its own field name.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.x.KeepAnnotation

/**
 * json对应bean类
 */
@KeepAnnotation
data class LandingPageBean(
        @SerializedName("clickThroughExtra")
        var deepLink: String = "",
        /**
         * 落地页url
         */
        @SerializedName("clickThrough")
        var clickUrl: String = "",
        @SerializedName("clickPicUrl")
        var clickPicUrl: String = "",
        @SerializedName("universialLink")
        var appLink: String = "",
        @SerializedName("appid")
        var appId: String = "",
        @SerializedName("packageName")
        var packageName: String = "",
        @SerializedName("miniprogramAppid")
        var miniprogramAppid: String = "",
        @SerializedName("miniprogramPath")
        var miniprogramPath: String = "",

        var exposeReportUrl: String = ""

) {

    /**
     * miniprogramAppid, miniprogramPath and exposeReportUrl are left out of this string.
     */
    override fun toString(): String {
        return "LandingPageBean(deepLink='$deepLink', clickUrl='$clickUrl', clickPicUrl='$clickPicUrl', appLink='$appLink', appId='$appId', packageName='$packageName')"
    }
}
