/*
 * Holds an ad's eCPM, bid, income and score figures under snake_case JSON keys. Its fields come
 * only from the constructor or direct assignment, since fill copies nothing from AdReportInfo.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

/**
 * ecpm 及出价相关信息
 */
public data class Ecpm(
    @SerializedName("ecpm")
    var ecpm: Double? = null, // 商业化价格
    @SerializedName("max_ecpm")
    val maxEcpm: String? = null, // 最大ecpm
    @SerializedName("ad_income")
    val adIncome: Int? = null, // 广告收入
    @SerializedName("cvr_score")
    val cvrScore: Double?= null, // 用户转化率
    @SerializedName("ctr_score")
    val ctrScore: Double?= null, // 用户点击率
    @SerializedName("ad_price")
    val adPrice: Double?= null, // 广告的出价
) : ReportModel() {

    /**
     * Returning true makes ReportModel.toJson write these fields instead of an empty object.
     */
    override fun isSerializable(): Boolean {
        return true //收集
    }

    override fun fill(adReportInfo: AdReportInfo) {
        // 无需补充
    }
}
