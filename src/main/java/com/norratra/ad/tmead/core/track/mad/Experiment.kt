/*
 * A Gson-mapped report model that carries an experiment id and platform; only the id is filled
 * from the ad's bean.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.sdk.ad.track.model.AdReportInfo
import com.norratra.ad.sdk.ad.track.model.ReportModel

/**
 * 中台实验参数模型
 */
@KeepAnnotation
data class Experiment(
    @SerializedName("exp_id")
    var expId: String? = null,

    @SerializedName("exp_platfrom")
    var expPlatfrom: Int? = null

) : ReportModel() {
    /**
     * Returns true even when expId is still null.
     */
    override fun valid(): Boolean {
        return true
    }

    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        // expPlatfrom is left unchanged here.
        expId = adReportInfo.adBean.experimentId
    }

}
