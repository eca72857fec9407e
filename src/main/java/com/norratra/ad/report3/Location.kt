/*
 * Describes the device location. toJson always yields "{}" for it, because isSerializable is false
 * and fill sets nothing.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

public data class Location(
    @SerializedName("location_source")
    val locationSource: Int? = null, // 定位来源
    @SerializedName("located_timestamp")
    val locatedTimestamp: Int? = null, // 定位时间戳
    @SerializedName("longitude")
    val longitude: Double? = null, // 经度 (可能为空)
    @SerializedName("latitude")
    val latitude: Double? = null, // 纬度    (可能为空)
    @SerializedName("location_accuracy")
    val locationAccuracy: Int? = null, // 定位精度   (可能为空)
    @SerializedName("city_code")
    val cityCode: Int? = null, // 城市码
) : ReportModel() {

    /**
     * Any values passed to the constructor stay out of the JSON.
     */
    override fun isSerializable(): Boolean = false //不收集

    override fun fill(adReportInfo: AdReportInfo) {
        // 无需补充
    }
}
