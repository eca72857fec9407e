/*
 * Holds the common block of an ad tracking report, which Gson serializes under its SerializedName
 * keys. parseAdReportInfo stamps the action time, merges the ad's report pass into extraMsg and
 * copies the ticket. valid then judges the result, so parsing must run first.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.integration.core.report.data.AdReportInfo
import com.norratra.ad.integration.core.report.data.BaseReportData

@KeepAnnotation
data class Common(
    @SerializedName("trace_id") var traceId: String? = null,
    @SerializedName("action_time") var actionTime: Long? = null,
    @SerializedName("process_time") var processTime: Int? = null,
    @SerializedName("gen_time") var genTime: Int? = null,
    @SerializedName("debug_request_type") var debugRequestType: Int? = null,
    @SerializedName("ams_trace_id") var amsTraceId: String? = null,
    @SerializedName("ieg_trace_id") var iegTraceId: String? = null,
    @SerializedName("ams_recall_flag") var amsRecallFlag: String? = null,
    @SerializedName("need_ads_num") var needAdsNum: Int? = null,
    @SerializedName("extra_msg") var extraMsg: String? = null,
    @SerializedName("ticket") var ticket: String? = null,
    var reportType: Int = 0,
) : BaseReportData() {

    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {

        actionTime = System.currentTimeMillis()

        if (extraMsg != null){
            // 上报的extramsg不为空，需要追加extramsg: reportPass内容
            if (adReportInfo.adInfo.reportPass != null) {
                try {
                    val gson = Gson()
                    // Text that is not a JSON object throws and is caught, leaving extraMsg
                    // without the report pass.
                    val mJsonObj = gson.fromJson(extraMsg ,JsonObject::class.java)
                    // add replaces any existing report_pass key, e.g. {"a":1} becomes
                    // {"a":1,"report_pass":"x"}.
                    mJsonObj.add("report_pass",JsonPrimitive(adReportInfo.adInfo.reportPass))
                    extraMsg = gson.toJson(mJsonObj)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }else{
            // 业务上报的extramsg为空，需要填充extramsg: {"report_pass":reportPass}
            extraMsg =  "{" + (if(adReportInfo.adInfo.reportPass!=null) "\"report_pass\":\"${adReportInfo.adInfo.reportPass}\"" else "") + "}"
        }


        Logger.d("UniSDK:Common","extraMsg = ${extraMsg}")
        // Overwritten on each parse; null when the ad has no madAdInfo, which fails valid unless
        // reportType is 1.
        ticket = adReportInfo.adInfo.madAdInfo?.ticket
    }

    override fun valid(): Boolean {
        // Type 0 with ticket "  " is rejected; type 1 passes without a ticket.
        return reportType == 1 || !ticket.isNullOrBlank()
    }
}
