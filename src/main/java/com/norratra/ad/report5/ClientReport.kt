/*
 * Holds one client trace report and flattens it into an ordered map for reporting under a fixed
 * attaId. Unlike ActionReport, most device and SDK defaults are read once in the property
 * initialisers, so they reflect the state when the object was constructed. Only actionTime is read
 * when createReportMap runs. Callers overwrite the properties they need before building the map,
 * and keys listed with null are always sent as null.
 */
package com.norratra.ad.report5

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.DeviceUtils

class ClientReport : ReportModel() {

    /**
     * String fields default to an empty string rather than null, so unset ones are still reported
     * as "".
     */
    var traceId: String? = ""
    /**
     * Decided once at construction, so switching debug mode later does not change an existing
     * report.
     */
    var debugRequestType: String? = if (TmeAdSdk.isDebugMode()) "Test" else "Production" // 测试 Test/线上 Production
    var spanName: String? = ""
    var carrier: String? = ""
    var reqType: String? = ""
    var osType: String? = "2" // 系统类型
    /**
     * App version and version code are joined by a dot: "5.2" and 120 give "5.2.120".
     */
    var clientVersion: String? = DeviceUtils.getAppVersion() + "." + DeviceUtils.getVersionCode() // 客户端版本
    /**
     * A fixed literal that changes only when edited here.
     */
    var sdkVersion: String? = "2.37.4"
    var qimei: String? = TmeAdSdk.getQimei()
    var uid: String? = ""
    var userType: String? = "" // 登录身份类型
    var memberLevel: String? = ""// 会员类型
    var serviceName: String? = "sdk"
    var retCode: String? = "" // 状态码
    // the android id is looked up but an empty value is reported
    var androidId: String? = DeviceUtils.getAndroidId().let { "" }
    /**
     * Brand and model are joined with no separator: "Acme" and "X1" give "AcmeX1".
     */
    var mobileMode: String? = DeviceUtils.getBrand() + DeviceUtils.getModel() // 设备型号
    var osVersion: String? = ""
    var appName: String? = DeviceUtils.getPackageName()
    var uuid: String? = ""
    var songId: String? = ""
    var listId: String? = ""
    var contentType: String? = ""
    var artistId: String? = ""
    var albumId: String? = ""
    var isAppReviewMode: String? = ""
    var privateDomain: String? = ""

    var loginState: String? = ""
    var channelVersion: String? = ""
    var channelId: String? = ""
    var posId: String? = ""

    override val attaId: String
        get() = "0ec00057826"

    /**
     * actionTime is the only value taken at call time, and the rest come from properties.
     */
    override fun createReportMap(): Map<String, Any?> = linkedMapOf<String, Any?>(
        "traceid" to traceId,
        "action" to null,
        "actionTime" to AdTimeUtils.getCurrentTime(),
        "debug_request_type" to debugRequestType,
        "sysid" to null,
        "appid" to null,
        "sapn" to spanName,
        "carrier" to carrier,
        "client_ipv4" to null,
        "client_ipv6" to null,
        "req_type" to reqType,
        "channel_id" to channelId,
        "req_deep_link_version" to null,
        "os_type" to osType,
        "client_version" to clientVersion,
        "sdk_version" to sdkVersion,
        "idfa" to null,
        "idfv" to null,
        "imei" to null,
        "muid" to null,
        "oaid" to null,
        "taid" to null,
        "qimei" to qimei,
        "uid" to uid,
        "user_type" to userType,
        "member_level" to memberLevel,
        "login_app_id" to null,
        "login_open_id" to null,
        "service_name" to serviceName,
        "retCode" to retCode,
        "exper_id" to null,
        "msg" to null,
        "posid" to posId,
        "_client_ip_" to null,
        "ad_count" to null,
        "android_id" to androidId,
        "mobile_mode" to mobileMode,
        "os_ver" to osVersion,
        "app_name" to appName,
        "uuid" to uuid,
        "song_id" to songId,
        "guid" to null,
        "list_id" to listId,
        "content_type" to contentType,
        "artist_id" to artistId,
        "album_id" to albumId,
        "is_app_review_mode" to isAppReviewMode,
        "private_domain" to privateDomain,
        "login_state" to loginState,
        "channel_version" to channelVersion,
        "obj_name" to null,
        "action_type" to null,
        "gender" to null,
        "age" to null
    )
}
