/*
 * Holds the control section of an ad report; its only computed value is noForward, which fill sets
 * from the action and the ad, while isSerializable always accepts this section. equals, hashCode
 * and toString use only the five constructor properties.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

class ReportControl(
    @SerializedName(
        value = "report_type")
    val reportType: Int = 0,
    @SerializedName(
        value = "is_valid")
    val isValid: Int? = null,
    @SerializedName(
        value = "no_forward")
    var noForward: Int? = null,
    @SerializedName(
        value = "ieg_sdk_report")
    val iegSdkReport: Int? = null,
    @SerializedName(
        value = "log_src")
    val logSrc: Int? = null) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var isRetry: Int? = null
    var reportCount: Int? = null
    var reportChannel: Int? = null

    /**
     * 从广告返回的数据中填充可以没有的字段
     */
    override fun fill(adReportInfo: AdReportInfo) {

        // 非指定实体类型的 nfb 上报置为 0
        noForward = if (adReportInfo.actionInfo.action == "nfb" &&
            adReportInfo.actionInfo.actionEntity != 23 &&
            adReportInfo.actionInfo.actionEntity != 64 &&
            adReportInfo.actionInfo.actionEntity != 65 &&
            adReportInfo.actionInfo.actionEntity != 63) {
            // An "nfb" action whose entity is not 23, 63, 64 or 65 gets 0.
            0
        } else if (adReportInfo.actionInfo.action == "video_see_time") {
            // For video_see_time, only ad material id 1735 gives 1; any other id, or a null ui,
            // gives 0 because null is not equal to 1735.
            if (adReportInfo.ad.ui?.adMaterialId == 1735) {
                1
            } else {
                0
            }
        } else {
            // Every remaining case gives 1. This includes an nfb action whose entity is 23, 63, 64
            // or 65, since that fails the first condition and is not video_see_time.
            1
        }
    }

    /**
     * 当前类的数据是否可序列化
     */
    override fun isSerializable() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportControl) return false

        // reportType is non-null with a default of 0, so it is compared and hashed directly;
        // isRetry, reportCount and reportChannel take no part in equality or hashing.
        if (reportType != other.reportType) return false
        if (isValid != other.isValid) return false
        if (noForward != other.noForward) return false
        if (iegSdkReport != other.iegSdkReport) return false
        if (logSrc != other.logSrc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reportType.hashCode()
        result = 31 * result + (isValid?.hashCode() ?: 0)
        result = 31 * result + (noForward?.hashCode() ?: 0)
        result = 31 * result + (iegSdkReport?.hashCode() ?: 0)
        result = 31 * result + (logSrc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Control(reportType=$reportType, isValid=$isValid, noForward=$noForward, " +
                "iegSdkReport=$iegSdkReport, logSrc=$logSrc)"
    }
}
