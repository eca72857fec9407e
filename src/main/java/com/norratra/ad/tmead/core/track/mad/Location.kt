/*
 * A Gson-mapped report model that holds location source, timestamp, coordinates, accuracy and city
 * code, each nullable and null by default.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.sdk.ad.track.model.AdReportInfo
import com.norratra.ad.sdk.ad.track.model.ReportModel

/**
 * 中台Location模型
 */
@KeepAnnotation
data class Location(
    @SerializedName("location_source")
    var locationSource: Int? = null,

    @SerializedName("located_timestamp")
    var locatedTimestamp: Int? = null,

    @SerializedName("longitude")
    var longitude: Double? = null,

    @SerializedName("latitude")
    var latitude: Double? = null,

    @SerializedName("location_accuracy")
    var locationAccuracy: Int? = null,

    @SerializedName("city_code")
    var cityCode: Int? = null
) : ReportModel() {
    /**
     * Returns false whatever the fields hold, so this model never counts as valid.
     */
    override fun valid(): Boolean {
        return false
    }

    /**
     * Copies nothing from adReportInfo, so fields keep only values set directly.
     */
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
    }

}
