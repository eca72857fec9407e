/*
 * Records the interaction type and extra info for a report. fill sets both fields only when the ad
 * is interactive or the action is launchAppDialogResult, and otherwise leaves them as they were.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName
import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd

/**
 * 互动广告
 */
public data class Interactive2(
    @SerializedName("interactive_type")
    var interactiveType: Int? = null,     // 互动类型
    @SerializedName("interactive_extra")
    var interactiveExtra: String? = null, // 互动的额外信息
) : ReportModel() {

    override fun isSerializable(): Boolean {
        return true
    }

    override fun fill(adReportInfo: AdReportInfo) {
        // For a non-interactive ad with any other action, neither field is touched.
        if (adReportInfo.ad.isInteractiveAd() || adReportInfo.actionInfo.action == "launchAppDialogResult") {
            interactiveType = if (adReportInfo.actionInfo.action == "launchAppDialogResult") {
                // 唤起弹窗结果时，取上报信息中的值作为互动类型
                adReportInfo.durationMs
            } else {
                // For an interactive ad, the type is read from the ad itself.
                adReportInfo.ad.getInteractiveType()
            }
            // The extra info is the report's source string in both cases.
            interactiveExtra = adReportInfo.source //补充互动额外信息
        }
    }

    /**
     * The printed name is Interactive, not Interactive2.
     */
    override fun toString(): String =
        "Interactive(interactiveType=$interactiveType, interactiveExtra=$interactiveExtra)"
}
