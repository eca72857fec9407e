/*
 * Holds the device section of an ad report. Most identifiers and screen values come only from the
 * constructor, and fill overwrites qimei, qimeiVer, networkType, networkCarrier and openUdid from
 * SDK and utility state on each call. Between those steps it resolves an application Context. It
 * falls back to reflection and caches the result in AppUtils2.application, and it throws
 * IllegalStateException if no context can be found, which stops fill before the carrier and
 * openUdid are read. equals, hashCode and toString cover the 25 constructor properties but not the
 * body fields.
 */
package com.norratra.ad.report3

import android.app.Application
import android.content.Context
import com.google.gson.annotations.SerializedName
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.NetworkUtils2

class ReportDevice(
    @SerializedName(
        value = "qimei")
    var qimei: String? = null,
    @SerializedName(
        value = "qimei_ver")
    var qimeiVer: String? = null,
    @SerializedName(
        value = "oaid")
    val oaid: String? = null,
    @SerializedName(
        value = "taid")
    val taid: String? = null,
    @SerializedName(
        value = "qaid")
    val qaid: String? = null,
    @SerializedName(
        value = "idfa")
    val idfa: String? = null,
    @SerializedName(
        value = "mobile_id")
    val mobileId: String? = null,
    @SerializedName(
        value = "enc_mobile_id")
    val encMobileId: String? = null,
    @SerializedName(
        value = "mac_addr")
    val macAddr: String? = null,
    @SerializedName(
        value = "android_id")
    val androidId: String? = null,
    @SerializedName(
        value = "muid")
    val muid: String? = null,
    @SerializedName(
        value = "qua")
    val qua: String? = null,
    @SerializedName(
        value = "device_manufacturer")
    val deviceManufacturer: String? = null,
    @SerializedName(
        value = "device_brand")
    val deviceBrand: String? = null,
    @SerializedName(
        value = "device_model")
    val deviceModel: String? = null,
    @SerializedName(
        value = "device_version")
    val deviceVersion: String? = null,
    @SerializedName(
        value = "screen_height")
    val screenHeight: Int? = null,
    @SerializedName(
        value = "screen_width")
    val screenWidth: Int? = null,
    @SerializedName(
        value = "screen_ppi")
    val screenPpi: Int? = null,
    @SerializedName(
        value = "screen_orientation")
    val screenOrientation: Int? = null,
    @SerializedName(
        value = "network_type")
    var networkType: Int? = null,
    @SerializedName(
        value = "network_carrier")
    var networkCarrier: Int? = null,
    @SerializedName(
        value = "ipv4")
    val ipv4: String? = null,
    @SerializedName(
        value = "ipv6")
    val ipv6: String? = null,
    @SerializedName(
        value = "open_udid")
    var openUdid: String? = null) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var imei: String? = null
    var cpuArch: String? = null
    var bootMark: String? = null
    var updateMark: String? = null
    var deviceName: String? = null
    var osType: Int? = null
    var deviceType: Int? = null
    var language: String? = null
    var timezone: String? = null
    var romVersion: String? = null
    var userAgent: String? = null


    /**
     * 从广告返回的数据中填充可以没有的字段
     */
    override fun fill(adReportInfo: AdReportInfo) {
        // These three assignments run before the context lookup, so they are already updated even
        // if that lookup throws.
        qimei = TmeAdSdk.qimei
        qimeiVer = TmeAdSdk.qimeiVersion
        networkType = NetworkUtils2.getNetworkTypeValue()
        // SDK 未设置 context 时，通过反射取当前 Application
        val context: Context = if (TmeAdSdk.appContext == null) {
            // Reached only when the SDK has no appContext. A cached AppUtils2.application is
            // reused, so the reflective path runs only while that cache is null.
            try {
                AppUtils2.application ?: run {
                    // currentApplication is a static method on ActivityThread, so it is looked up
                    // by class name and later invoked with a null receiver.
                    val currentApplication = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    // If reflection is refused here or in the lookup above, the exception is
                    // caught below like any other failure.
                    currentApplication.isAccessible = true
                    val application = currentApplication.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    // If invoke returns null, the cast to the non-null Application type throws and
                    // lands in the catch below; otherwise the result is cached for later calls.
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                // Every failure of the fallback, Errors included, is replaced by one
                // IllegalStateException without the original cause, and it propagates out of fill.
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            // The non-null assertion depends on the null check above. If TmeAdSdk.appContext is
            // cleared between the check and this read, it throws.
            TmeAdSdk.appContext!!
        }
        // 运营商结果缓存在 NetworkUtils2 中，获取失败时记为 0
        networkCarrier = try {
            // NetworkUtils2 caches the carrier after the first lookup (0 after a failed one).
            NetworkUtils2.getOperatorType()
        } catch (e: Throwable) {
            // Because Throwable is caught, even an Error from the carrier lookup becomes 0 and
            // does not abort fill.
            0
        }
        // Read last, so openUdid is updated only when the context lookup succeeded.
        openUdid = DeviceUtils2.openUdid
    }

    /**
     * 当前类的数据是否可序列化
     */
    override fun isSerializable() = true

    // Compares all 25 constructor properties. imei, cpuArch, bootMark and the other body fields do
    // not affect equality, so two devices differing only there are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportDevice) return false

        if (qimei != other.qimei) return false
        if (qimeiVer != other.qimeiVer) return false
        if (oaid != other.oaid) return false
        if (taid != other.taid) return false
        if (qaid != other.qaid) return false
        if (idfa != other.idfa) return false
        if (mobileId != other.mobileId) return false
        if (encMobileId != other.encMobileId) return false
        if (macAddr != other.macAddr) return false
        if (androidId != other.androidId) return false
        if (muid != other.muid) return false
        if (qua != other.qua) return false
        if (deviceManufacturer != other.deviceManufacturer) return false
        if (deviceBrand != other.deviceBrand) return false
        if (deviceModel != other.deviceModel) return false
        if (deviceVersion != other.deviceVersion) return false
        if (screenHeight != other.screenHeight) return false
        if (screenWidth != other.screenWidth) return false
        if (screenPpi != other.screenPpi) return false
        if (screenOrientation != other.screenOrientation) return false
        if (networkType != other.networkType) return false
        if (networkCarrier != other.networkCarrier) return false
        if (ipv4 != other.ipv4) return false
        if (ipv6 != other.ipv6) return false
        if (openUdid != other.openUdid) return false

        return true
    }

    // Hashes the same 25 properties in the same order as equals, with null counted as 0, so equal
    // devices produce equal hashes.
    override fun hashCode(): Int {
        var result = qimei?.hashCode() ?: 0
        result = 31 * result + (qimeiVer?.hashCode() ?: 0)
        result = 31 * result + (oaid?.hashCode() ?: 0)
        result = 31 * result + (taid?.hashCode() ?: 0)
        result = 31 * result + (qaid?.hashCode() ?: 0)
        result = 31 * result + (idfa?.hashCode() ?: 0)
        result = 31 * result + (mobileId?.hashCode() ?: 0)
        result = 31 * result + (encMobileId?.hashCode() ?: 0)
        result = 31 * result + (macAddr?.hashCode() ?: 0)
        result = 31 * result + (androidId?.hashCode() ?: 0)
        result = 31 * result + (muid?.hashCode() ?: 0)
        result = 31 * result + (qua?.hashCode() ?: 0)
        result = 31 * result + (deviceManufacturer?.hashCode() ?: 0)
        result = 31 * result + (deviceBrand?.hashCode() ?: 0)
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        result = 31 * result + (deviceVersion?.hashCode() ?: 0)
        result = 31 * result + (screenHeight?.hashCode() ?: 0)
        result = 31 * result + (screenWidth?.hashCode() ?: 0)
        result = 31 * result + (screenPpi?.hashCode() ?: 0)
        result = 31 * result + (screenOrientation?.hashCode() ?: 0)
        result = 31 * result + (networkType?.hashCode() ?: 0)
        result = 31 * result + (networkCarrier?.hashCode() ?: 0)
        result = 31 * result + (ipv4?.hashCode() ?: 0)
        result = 31 * result + (ipv6?.hashCode() ?: 0)
        result = 31 * result + (openUdid?.hashCode() ?: 0)
        return result
    }

    // Prints with a "Device" label and includes only the constructor properties.
    override fun toString(): String {
        return "Device(qimei=$qimei, qimeiVer=$qimeiVer, oaid=$oaid, taid=$taid, qaid=$qaid, idfa=$idfa, " +
                "mobileId=$mobileId, encMobileId=$encMobileId, macAddr=$macAddr, androidId=$androidId, " +
                "muid=$muid, qua=$qua, deviceManufacturer=$deviceManufacturer, deviceBrand=$deviceBrand, " +
                "deviceModel=$deviceModel, deviceVersion=$deviceVersion, screenHeight=$screenHeight, " +
                "screenWidth=$screenWidth, screenPpi=$screenPpi, screenOrientation=$screenOrientation, " +
                "networkType=$networkType, networkCarrier=$networkCarrier, ipv4=$ipv4, ipv6=$ipv6, openUuid=$openUdid)"
    }
}
