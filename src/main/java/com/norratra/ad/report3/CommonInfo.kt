/*
 * Holds the common section of an ad report: trace and timing ids, ticket, extra message, layout
 * URL and verify data, written to JSON under the keys in their annotations. fill stamps the action
 * time and rebuilds extraMsg as a JSON object from the report id, the ad's report pass and, for
 * expose events, the interactive type. It then copies the ticket, layout URL, preview flag,
 * referrer and verify string from the ad and its position config. isSerializable sends the section
 * only for report type 1 or when a ticket is present, and fill is the step that sets that ticket.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import com.norratra.ad.vectorlayout.VLUtil

@KeepSignature
class CommonInfo(
    @SerializedName("trace_id") val traceId: String? = null,
    @SerializedName("action_time") var actionTime: Long? = null,
    @SerializedName("process_time") val processTime: Int? = null,
    @SerializedName("gen_time") val genTime: Int? = null,
    @SerializedName("debug_request_type") val debugRequestType: Int? = null,
    @SerializedName("ams_trace_id") val amsTraceId: String? = null,
    @SerializedName("ieg_trace_id") val iegTraceId: String? = null,
    @SerializedName("ams_recall_flag") val amsRecallFlag: String? = null,
    @SerializedName("need_ads_num") val needAdsNum: Int? = null,
    @SerializedName("extra_msg") var extraMsg: String? = null,
    @SerializedName("ticket") var ticket: String? = null,
    @SerializedName("report_type") val reportType: Int = 0,

    @SerializedName("is_vl_preview") var isVlPreview: Int = 0,
    @SerializedName("vl_url") var vlUrl: String? = "",
    @SerializedName("reward_pass") var rewardPass: String? = null,
    @SerializedName("verify") var verify: String? = null,

    @SerializedName("marker") var marker: String? = null,
    @SerializedName("marker_ver") val markerVer: Int = 2,
    // Set by MADReportManager.buildMadReportObj.
    @SerializedName("request_id") val requestId: String? = null,
    @SerializedName("app_name") val appName: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("send_type") val sendType: Int? = null,
    @SerializedName("extra") val extra: String? = null,
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var extraInfo: String? = null


    /**
     * Before fill has run, a type-0 section whose constructor ticket is null or blank is held
     * back.
     */
    override fun isSerializable() = reportType == 1 || !ticket.isNullOrBlank()

    override fun fill(adReportInfo: AdReportInfo) {
        try {
            // Only expose events carry a non-zero interactive type
            val interactiveTypeOpt = if (adReportInfo.actionInfo.action == "expose")
                adReportInfo.ad.getInteractiveType() else null
            // A zero type becomes null, so no interactive_type key is written: a click gives null,
            // and so does an expose whose type is 0.
            val interactiveType = interactiveTypeOpt?.toInt()?.let { if (it == 0) null else it }

            actionTime = AdTimeUtils.getCurrentTime()
            // Existing non-empty text is merged with the report id; otherwise the report id alone
            // becomes the message and is parsed as JSON below.
            extraMsg = if (!extraMsg.isNullOrEmpty()) {
                extraMsg?.mergeJsonStr(adReportInfo.reportId)
            } else {
                // 可以直接把reportId赋值给extraMsg
                adReportInfo.reportId
            }

            val converter = com.google.gson.Gson()
            val currentMsg = extraMsg
            // When the message is null, a new empty object is used. Text that is not a JSON object
            // makes Gson throw, and the catch below handles that.
            val extraMsgRoot = if (currentMsg != null) converter.fromJson(currentMsg, com.google.gson.JsonObject::class.java)
                else com.google.gson.JsonObject()

            adReportInfo.ad.reportPass?.let {
                // The ad's report pass is stored under report_pass as a JSON primitive, replacing
                // any key with that name already in the message.
                extraMsgRoot.add("report_pass", com.google.gson.JsonPrimitive(it))
            }
            interactiveType?.let { extraMsgRoot.addProperty("interactive_type", it) }
            extraMsg = converter.toJson(extraMsgRoot)
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("UniSDK:Common", "handle extraMsg error", e)
            extraMsg = "{}"
        }
        CoreLog.d("UniSDK:Common", "extraMsg = $extraMsg")

        // A missing report gives a null ticket, which decides isSerializable for type-0 reports.
        ticket = adReportInfo.ad.report?.ticket

        // Entry positions that use VL child positions take the layout URL of the ad's own position
        vlUrl =
            if (PosConfigManager.getPosConfig(adReportInfo.ad.entryPosId)?.useVLChildPos.isNullOrEmpty()) {
                PosConfigManager.getPosConfig(adReportInfo.ad.entryPosId, true)?.vectorLayoutUrl
            } else {
                PosConfigManager.getPosConfig(adReportInfo.ad.posId, true)?.vectorLayoutUrl
            }

        // The flag is 1 only when VLUtil marks the chosen URL as a preview id; otherwise it is 0.
        isVlPreview = if (with(VLUtil) { vlUrl.isPreviewId() }) {
            1
        } else {
            0
        }
        rewardPass = adReportInfo.referrer

        // For all other actions, verify keeps its earlier value, which is null by default.
        if (adReportInfo.actionInfo.action == "reward"
            || adReportInfo.actionInfo.action == "click"
            || adReportInfo.actionInfo.action == "extra_download"
        ) {
            // If the ad has no verify string, an empty string is stored instead of null, so verify
            // is still present for these actions.
            verify = adReportInfo.ad.base?.verifyStr ?: ""
        }

        CoreLog.d("UniSDK:Common", "vlUrl:$vlUrl")
    }

    /**
     * Compares the constructor fields up to markerVer only; requestId, appName, sessionId,
     * sendType, extra and extraInfo are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonInfo) return false
        if (traceId != other.traceId) return false
        if (actionTime != other.actionTime) return false
        if (processTime != other.processTime) return false
        if (genTime != other.genTime) return false
        if (debugRequestType != other.debugRequestType) return false
        if (amsTraceId != other.amsTraceId) return false
        if (iegTraceId != other.iegTraceId) return false
        if (amsRecallFlag != other.amsRecallFlag) return false
        if (needAdsNum != other.needAdsNum) return false
        if (extraMsg != other.extraMsg) return false
        if (ticket != other.ticket) return false
        if (reportType != other.reportType) return false
        if (isVlPreview != other.isVlPreview) return false
        if (vlUrl != other.vlUrl) return false
        if (rewardPass != other.rewardPass) return false
        if (verify != other.verify) return false
        if (marker != other.marker) return false
        if (markerVer != other.markerVer) return false
        return true
    }

    override fun hashCode(): Int {
        var result = traceId.hashCode()
        result = 31 * result + actionTime.hashCode()
        result = 31 * result + processTime.hashCode()
        result = 31 * result + genTime.hashCode()
        result = 31 * result + debugRequestType.hashCode()
        result = 31 * result + amsTraceId.hashCode()
        result = 31 * result + iegTraceId.hashCode()
        result = 31 * result + amsRecallFlag.hashCode()
        result = 31 * result + needAdsNum.hashCode()
        result = 31 * result + extraMsg.hashCode()
        result = 31 * result + ticket.hashCode()
        result = 31 * result + reportType.hashCode()
        result = 31 * result + isVlPreview.hashCode()
        result = 31 * result + vlUrl.hashCode()
        result = 31 * result + rewardPass.hashCode()
        result = 31 * result + verify.hashCode()
        result = 31 * result + marker.hashCode()
        result = 31 * result + markerVer.hashCode()
        return result
    }

    override fun toString(): String {
        return "Common(traceId=$traceId, actionTime=$actionTime, processTime=$processTime, genTime=$genTime, debugRequestType=$debugRequestType, amsTraceId=$amsTraceId, iegTraceId=$iegTraceId, amsRecallFlag=$amsRecallFlag, needAdsNum=$needAdsNum, extraMsg=$extraMsg, ticket=$ticket, reportType=$reportType, isVlPreview=$isVlPreview, vlUrl=$vlUrl, rewardPass=$rewardPass, verify=$verify, marker=$marker, markerVer=$markerVer)"
    }


}
