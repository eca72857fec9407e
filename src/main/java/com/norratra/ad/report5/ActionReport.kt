/*
 * Holds one action event's fields and flattens them into an ordered map for reporting under a
 * fixed attaId. Callers set the public properties first. createReportMap then reads them together
 * with device, network and SDK state at call time, so those values reflect the moment the map is
 * built, not when the object was made. linkedMapOf keeps insertion order, so keys come out in the
 * listed order.
 */
package com.norratra.ad.report5

import android.os.Build
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.NetworkUtils

class ActionReport : ReportModel() {

    var action = ""
    var placementId = ""
    var extraMsg: String? = null
    var launchType: Int = 0
    var sdkType: Int = 1
    var expId = ""
    var adStatCode: Int = 0
    var sceneType: String? = null
    var sceneValue: String? = null

    override val attaId: String get() = "01f00069953"

    /**
     * is_login is 0 when userId is blank ("" or "  ") and 1 otherwise, and idfa is always null
     * here.
     */
    override fun createReportMap(): Map<String, Any?> = linkedMapOf<String, Any?>(
        "action" to action,
        "action_time" to actionTime,
        "operating_system" to "android",
        "system_version" to DeviceUtils.getOsVersion(),
        "app_package_name" to device.appName,
        "app_version" to device.appVer,
        "sdk_name" to "TME-Mars",
        "sdk_version" to device.sdkVer,
        "qimei" to device.qimei,
        "qimei_ver" to TmeAdSdk.qimeiVersion,
        "idfa" to null,
        // the android id is looked up but an empty value is reported
        "android_id" to "",
        "device_manufacturer" to DeviceUtils.getManufacturer(),
        "device_brand" to DeviceUtils.getBrand(),
        "device_model" to DeviceUtils.getModel(),
        "device_version" to Build.ID,
        "connection_type" to NetworkUtils.getNetworkTypeValue(),
        "network_carrier" to NetworkUtils.getOperatorType(),
        "uin" to TmeAdSdk.userId,
        "uin_type" to TmeAdSdk.sourceType,
        "is_login" to if (TmeAdSdk.userId.isBlank()) 0 else 1,
        "is_paid_up_member" to TmeAdSdk.memberLevel,
        "app_id" to TmeAdSdk.appId,
        "placement_id" to placementId,
        "extra_msg" to extraMsg,
        "launch_type" to launchType,
        "sdk_type" to sdkType,
        "exp_id" to expId,
        "ad_stat_code" to adStatCode,
        "scene_type" to sceneType,
        "scene_value" to sceneValue
    )
}
