/*
 * Holds the fields of one ad event and turns them, together with the device data from ReportModel,
 * into an ordered map whose values the base class joins into one report line. buildActionModel in
 * the manager creates and fills one instance per event. copy() starts a new report with the same
 * action and carries over part of the fields. Every field is nullable, and a null value becomes an
 * empty slot in the line.
 */
package com.norratra.ad.report5

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.NetworkUtils2

/**
 * Atta 上报
 */
class AttaReport(@JvmField var action: String) : ReportModel() {
    @JvmField var subAction: String? = null  //行为子类type
    @JvmField var timeCost: Long? = null
    var reqSeq : String? = null
    /**
     * Read once when the object is built; buildActionModel overwrites it with the ad's user ID
     * when that ID is non-empty.
     */
    var uin: String? = TmeAdSdk.getUserId() //用户ID
    var code: String? = null  //行为结果码
    var posId: String? = null

    //广告基础信息
    var adId: String? = null
    var adSource: String? = null
    @JvmField var ticket: String? = null

    var hotLaunch: Boolean? = null
    var ext: String? = null
    var deviceId: String? = null

    /**
     * Defaults to 0 rather than null, so the column carries 0 unless a caller sets it.
     */
    var reqProtocol : Long? = 0
    /**
     * Taken from the SDK at construction; buildActionModel replaces it with its memberLevel
     * argument, which may be null.
     */
    var memberLevel: Long? = TmeAdSdk.getMemberLevel().toLong()
    var times: Long? = 0

    // Player events (VideoView.reportPlayEvent): the player's error codes and state, the player
    // type, whether the path was a network url, and how many times the view was rebuilt.
    @JvmField var extraCode: String? = null
    @JvmField var whatCode: String? = null
    @JvmField var playerState: Long? = null
    @JvmField var playerType: Long? = null
    @JvmField var isNetworkUrl: Boolean? = null
    @JvmField var retryTimes: Long? = null

    // Exposure frequency cap (max_expo): where the cap was hit, the ad's cl and its exposure count.
    var source: String? = null
    var cl: String? = null
    var expoTimes: String? = null

    // Atta 上报 ID
    override val attaId
        get() =  "09100056615"

    /**
     * Copies the action plus the request, ad and result fields. deviceId, memberLevel, times, the
     * player fields and the frequency-cap fields are not copied, so the copy keeps their
     * constructor values.
     */
    fun copy(): AttaReport {
        val attaReport = AttaReport(action)
        attaReport.timeCost = timeCost
        attaReport.subAction = subAction
        attaReport.reqSeq = reqSeq
        attaReport.uin = uin
        attaReport.code = code

        attaReport.adId = adId
        attaReport.adSource = adSource
        attaReport.ticket = ticket
        attaReport.hotLaunch = hotLaunch
        attaReport.posId = posId
        attaReport.ext = ext
        attaReport.reqProtocol = reqProtocol
        return attaReport
    }

    /**
     * The key order is the column order of the report line, which is why linkedMapOf is used;
     * inserting a key anywhere but at the end moves every later value to another position.
     * hotLaunch and isNetworkUrl become 1 or 0 and stay empty when unset. subAction becomes ""
     * when null, and deviceId falls back to the device identifier. conn is read when the map is
     * built, which happens when the manager enqueues the event, not when the event occurred.
     */
    override fun createReportMap(): Map<String, Any?> {
        return linkedMapOf(
            "action" to action,
            "actionTime" to actionTime,
            "os" to device.os,
            "appName" to device.appName,
            "appVer" to device.appVer,
            "sdkVer" to device.sdkVer,
            "device" to device.device,
            "conn" to NetworkUtils2.getNetworkTypeValue(),
            "uin" to uin,
            "qimei" to device.qimei,
            "adId" to adId,
            "adSource" to adSource,
            "ticket" to ticket,
            "timeCost" to timeCost,
            "reqSeq" to reqSeq,
            "_client_ip_" to "_client_ip_",
            "deviceId" to (deviceId?: device.deviceId),
            "posId" to posId,
            "isTest" to device.isTest,
            "subAction" to (subAction ?: ""),
            "code" to code,
            "hotLaunch" to (hotLaunch?.let { if (it) 1 else 0 }),
            "ext" to ext,
            "reqProtocol" to reqProtocol,
            "memberLevel" to memberLevel,
            "times" to times,
            "source" to source,
            "cl" to cl,
            "expoTimes" to expoTimes,
            "extraCode" to extraCode,
            "whatCode" to whatCode,
            "playerState" to playerState,
            "playerType" to playerType,
            "isNetworkUrl" to (isNetworkUrl?.let { if (it) 1 else 0 }),
            "retryTimes" to retryTimes
        )
    }
}
