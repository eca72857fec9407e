/*
 * Holds the completion section of an ad report: log and consume times, retry count, debug text,
 * ticket version and a string map of extra values. fill replaces the map with the report's params.
 * The section is always serialized.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

class CompletionInfo(
    @SerializedName("log_time")
    val logTime: Long? = null,
    @SerializedName("consume_time")
    val consumeTime: Long? = null,
    @SerializedName("retry_times")
    val retryTimes: Int? = null,
    @SerializedName("debug")
    val debug: String? = null,
    @SerializedName("ticket_version")
    val ticketVersion: String? = null,
    @SerializedName("ext")
    var ext: Map<String, String>? = null
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var completeTime: Long? = null
    var status: Int? = null
    var scene: String? = null
    var result: String? = null

    /**
     * No field is required, so this section is sent even when every value is null.
     */
    override fun isSerializable() = true

    override fun fill(adReportInfo: AdReportInfo) {
        // The whole map is replaced rather than merged, so null params clear any ext set at
        // construction.
        ext = adReportInfo.params
    }

    /**
     * completeTime, status, scene and result are not part of equality, hashing or the text form.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompletionInfo) return false
        if (logTime != other.logTime) return false
        if (consumeTime != other.consumeTime) return false
        if (retryTimes != other.retryTimes) return false
        if (debug != other.debug) return false
        if (ticketVersion != other.ticketVersion) return false
        if (ext != other.ext) return false
        return true
    }

    override fun hashCode(): Int {
        var result = logTime.hashCode()
        result = 31 * result + consumeTime.hashCode()
        result = 31 * result + retryTimes.hashCode()
        result = 31 * result + debug.hashCode()
        result = 31 * result + ticketVersion.hashCode()
        result = 31 * result + ext.hashCode()
        return result
    }

    override fun toString(): String {
        return "Completion(logTime=$logTime, consumeTime=$consumeTime, retryTimes=$retryTimes, debug=$debug, ticketVersion=$ticketVersion, ext=$ext)"
    }


}
