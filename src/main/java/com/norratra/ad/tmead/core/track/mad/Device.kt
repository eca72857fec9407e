package com.norratra.ad.tmead.core.track.mad

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.integration.core.report.data.AdReportInfo
import com.norratra.ad.integration.core.report.data.BaseReportData

/**
 * Report block for the device; the identifiers are set by the caller, brand and model are read
 * from the system when the report is parsed.
 */
@KeepAnnotation
data class Device(
    @SerializedName("qimei") var qimei: String? = null,
    @SerializedName("qimei_ver") var qimei_ver: String? = null,
    @SerializedName("device_name") var device_name: String? = null,
    @SerializedName("host_os") var host_os: String? = null,
    @SerializedName("android_id") var android_id: String? = null,
    @SerializedName("oaid") var oaid: String? = null,
    @SerializedName("imei") var ime_i: String? = null,
    @SerializedName("device_brand") var deviceBrand: String? = null,
    @SerializedName("device_model") var deviceModel: String? = null
) : BaseReportData() {
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        if (deviceBrand.isNullOrEmpty()) {
            deviceBrand = Build.BRAND
        }
        if (deviceModel.isNullOrEmpty()) {
            deviceModel = Build.MODEL
        }
    }
}
