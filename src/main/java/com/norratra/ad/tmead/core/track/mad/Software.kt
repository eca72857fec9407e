/*
 * Holds the operating system, app and SDK details of a report, as fields with Gson names. Unlike
 * Placement and User, its valid method rejects it unless reportType equals 1. Its
 * parseAdReportInfo leaves every field as it is, so whoever builds the object must fill the fields
 * and set reportType.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.integration.track.report.model.AdReportBase
import com.norratra.ad.integration.track.report.model.AdReportInfo

@KeepAnnotation
data class Software(
        /**
         * 操作系统
         */
        @SerializedName("operating_system") var operatingSystem: String? = null,
        /**
         * 操作系统版本
         */
        @SerializedName("system_version") var systemVersion: String? = null,
        /**
         * app包名
         */
        @SerializedName("app_package_name") var appPackageName: String? = null,
        /**
         * app版本
         */
        @SerializedName("app_version") var appVersion: String? = null,
        /**
         * 广告sdk名称
         */
        @SerializedName("sdk_name") var sdkName: String? = null,
        /**
         * 广告sdk版本
         */
        @SerializedName("sdk_version") var sdkVersion: String? = null,
        var reportType: Int = 0,
        /**
         * 接入方 app id
         */
        @SerializedName("app_id") var appId: String? = null,
        /**
         * 宿主系统版本
         */
        @SerializedName("host_version") var hostVersion: String? = null
) : AdReportBase() {
    override fun valid(): Boolean {
        // With the default reportType of 0 this returns false, and so does any other value, for
        // example 2 or -1. Only reportType 1 reaches the return true below.
        if (reportType != 1) { //仅在reportType为1时上报
            return false
        }
        return true
    }

    /**
     * Reads nothing from adReportInfo, so the fields keep whatever the constructor or setters gave
     * them.
     */
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {

    }
}
