/*
 * Gson report record for a oneshot ad that holds a request time, an action cause and a ticket
 * under keys prefixed with tme_oneshot.
 */
package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Every field is mutable and has a default, so an empty instance can be filled before serializing;
 * default Gson output omits null string fields.
 */
@KeepAnnotation
data class TMEOneshotAdReportInfo(
        /**
         * 发起请求的时间
         */
        @SerializedName("tme_oneshot_record_req_time") var recordReqTime: Int = 0,
        /**
         * 动作原因
         */
        @SerializedName("tme_oneshot_action_cause") var actionCause: String? = null,
        /**
         * 上报ticket
         */
        @SerializedName("tme_oneshot_ad_ticket") var ticket: String? = null)
