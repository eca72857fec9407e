/*
 * Carries the experiment id and platform for a report, and only expId is overwritten by fill from
 * the ad's experimentId.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

public data class Experiment(
    @SerializedName("exp_id")
    var expId: String? = null, // 实验id

    @SerializedName("exp_platfrom")
    val expPlatfrom: Int? = null, // 实验平台
) : ReportModel() {

    override fun isSerializable(): Boolean = true
    override fun fill(adReportInfo: AdReportInfo) {
        expId = adReportInfo.ad.experimentId
    }
}
