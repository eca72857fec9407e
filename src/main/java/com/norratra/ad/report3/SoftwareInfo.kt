package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName
import com.norratra.ad.util.DeviceUtils

/**
 * @param operatingSystem 操作系统
 * @param systemVersion 系统版本
 * @param appPackageName 包名
 * @param appVersion 版本名.版本号
 * @param sdkName sdk 名称
 * @param sdkVersion sdk 版本
 * @param reportType 上报类型
 */
data class SoftwareInfo(
    @SerializedName("operating_system") val operatingSystem: String?,
    @SerializedName("system_version") val systemVersion: String?,
    @SerializedName("app_package_name") val appPackageName: String?,
    @SerializedName("app_version") val appVersion: String?,
    @SerializedName("sdk_name") val sdkName: String?,
    @SerializedName("sdk_version") val sdkVersion: String?,
    @SerializedName("report_type") val reportType: Int
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var versionCode: String? = null
    var channel: String? = null
    var buildType: String? = null


    /**
     * Defaults describe the running app: system version is the SDK int as text, and appVersion
     * joins name and code, e.g. version 5.1 with code 120 gives "5.1.120".
     */
    constructor() : this(
        "Android",
        DeviceUtils.getSdkInt().toString(),
        DeviceUtils.getPackageName(),
        "${DeviceUtils.getAppVersion()}.${DeviceUtils.getVersionCode()}",
        "TME-Mars", "2.37.4", 0
    )

    override fun isSerializable() = true

    /**
     * Every field is fixed at construction, so per-report data has nothing to add here.
     */
    override fun fill(adReportInfo: AdReportInfo) {
    }

    /**
     * Written by hand so the log label is Software rather than the class name.
     */
    override fun toString(): String =
        "Software(operatingSystem=$operatingSystem, systemVersion=$systemVersion, appPackageName=$appPackageName" +
            ", appVersion=$appVersion, sdkName=$sdkName, sdkVersion=$sdkVersion, reportType=$reportType)"
}
