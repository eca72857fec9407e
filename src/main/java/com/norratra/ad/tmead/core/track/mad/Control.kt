/*
 * Carries report control flags serialized under snake_case JSON keys; parseAdReportInfo derives
 * noForward from the report action, and valid accepts every instance.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.core.api.track.bean.AdReportInfo
import com.norratra.ad.core.api.track.bean.BaseReportInfo

/**
 * Only noForward is set from a report; reportType stays 0 and the other flags stay null unless
 * assigned.
 */
@KeepAnnotation
data class Control(
    @SerializedName("report_type")
    var reportType: Int = 0,
    @SerializedName("is_valid")
    var isValid: Int? = null,
    @SerializedName("no_forward")
    var noForward: Int? = null,
    @SerializedName("ieg_sdk_report")
    var iegSdkReport: Int? = null,
    @SerializedName("log_src")
    var logSrc: Int? = null
) : BaseReportInfo() {
    // 负反馈与视频观看时长上报置 0，其余上报置 1
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        // Matches on the actions' value fields, not the action objects.
        noForward = if (adReportInfo.action.value == ReportAction.NEG_FEEDBACK.value
            || adReportInfo.action.value == ReportAction.VIDEO_SEE_TIME.value
        ) {
            0
        } else {
            1
        }
    }

    override fun valid(): Boolean {
        return true
    }

}
