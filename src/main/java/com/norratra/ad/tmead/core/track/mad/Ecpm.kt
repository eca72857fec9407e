/*
 * A Gson-mapped report model that holds ecpm, income, price and score values, each nullable and
 * null by default.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.sdk.ad.track.model.AdReportInfo
import com.norratra.ad.sdk.ad.track.model.ReportModel

/**
 * 中台Ecpm模型
 */
@KeepAnnotation
data class Ecpm(
    @SerializedName("ecpm")
    var ecpm: Double? = null,

    @SerializedName("max_ecpm")
    var maxEcpm: String? = null,

    @SerializedName("ad_income")
    var adIncome: Int? = null,

    @SerializedName("cvr_score")
    var cvrScore: Double? = null,

    @SerializedName("ctr_score")
    var ctrScore: Double? = null,

    @SerializedName("ad_price")
    var adPrice: Double? = null
) : ReportModel() {
    /**
     * Returns false whatever the fields hold, so this model never counts as valid.
     */
    override fun valid(): Boolean {
        return false
    }

    /**
     * Copies nothing from adReportInfo and leaves every field as it was.
     */
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
    }

}
