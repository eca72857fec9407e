/*
 * Gathers request, user, device, network and audio-content details into one ClientReport and
 * passes it to AttaReportManager.reportModel. Values come from the request Params map, the RspBody
 * and AdNetworkEntry, and global TmeAdSdk and DeviceUtils2 state. Many absent inputs are replaced
 * by fixed fallbacks, such as empty strings, "0" or the current time, so a report is still sent
 * when data is missing.
 */
package com.norratra.ad.report2

import android.text.TextUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.report5.ClientReport
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.NetworkUtils2

public object AdReportHelper {
    @JvmStatic
    public fun reportAdEvent(rspBody: RspBody?, params: Params, entry: AdNetworkEntry, traceId: String, retCode: String?) {
        val loginType = params.getString("login_type", "")
        // A user counts as logged in only when login_type is non-empty and not "unknown".
        val isLogin = loginType.length > 0 && loginType != "unknown"
        // Only the map lookup is inside the try. The cast to AudioContext? applies to its result,
        // so a missing key yields null.
        val audioContext = try {
            params.map["audio_context"]
        } catch (e: Exception) {
            null
        } as AudioContext?
        var contentType = "0"
        var songId = ""
        var albumId = ""
        var artistIds = ""
        if (audioContext != null) {
            contentType = audioContext.type.toString()
            // Only the first streaming content supplies the song, album and artist ids. An empty
            // content list leaves them as empty strings.
            val streamingContent = audioContext.contentList.firstOrNull()
            if (streamingContent != null) {
                songId = streamingContent.id
                albumId = streamingContent.album.id
                // Artists with empty ids are skipped, and each kept id is followed by a comma. For
                // example, ids "a", "" and "b" give "a,b,".
                for (artist in streamingContent.artists) {
                    if (artist.id.length > 0) {
                        artistIds = artistIds + artist.id + ","
                    }
                }
            }
        }
        var seq = rspBody?.seq
        // An empty or null sequence, or the literal text "null", is replaced by the current time
        // in milliseconds.
        if (TextUtils.isEmpty(seq) || seq == "null") {
            seq = System.currentTimeMillis().toString()
        }
        val debugRequestType = if (TmeAdSdk.debugMode) "Test" else "Production"
        val networkType = NetworkUtils2.getNetworkTypeValue().toString()
        val carrier = NetworkUtils2.getOperatorType().toString()
        val reqType = rspBody?.reqType?.toString()
        val clientVersion = "${DeviceUtils2.getAppVersion()}.${DeviceUtils2.getVersionCode()}"
        val qimei = TmeAdSdk.qimei
        // An empty uin in params falls back to the SDK-wide userId.
        val uid = if (params.getString("uin", "").length == 0) TmeAdSdk.userId else params.getString("uin", "")
        val userType = params.getInt("source_type", 0).toString()
        val memberLevel = params.getInt("member_level", 0).toString()
        // A null, empty or "null" return code is reported as "-5004".
        val code = if (retCode == "null" || retCode == null || retCode.length == 0) "-5004" else retCode
        val experimentIds = try {
            params.map["experiment_id"]
        } catch (e: Exception) {
            null
        } as Array<String>?
        if (experimentIds != null) {
            // The joined experiment ids are built but not reported.
            experimentIds.toList().joinToString(",").replace("|", "#")
        }
        // The context is initialised before the brand, model, OS version and package name reads
        // below.
        DeviceUtils2.initContext()
        val mobileMode = "${DeviceUtils2.getBrand()}${DeviceUtils2.getModel()}"
        val osVersion = DeviceUtils2.getOsVersion()
        val packageName = DeviceUtils2.getPackageName()
        val deviceUuid = params.getString("device_uuid", "")
        val listId = params.getString("list_id", "")
        params.getString("rank_id", "")
        val domain = params.getInt("domain", -1).toString()
        // Domain -1 is the default for a missing key, so it is sent as an empty string.
        val privateDomain = if (domain == "-1") "" else domain
        val loginState = if (isLogin) "1" else "0"
        // An empty placementId gives channel version "0" with an empty channel id. Otherwise the
        // version is "1" and the placementId is the channel id.
        val channelVersion = if (entry.placementId.length == 0) "0" else "1"
        val channelId = if (entry.placementId.length == 0) "" else entry.placementId
        val clientReport = ClientReport()
        clientReport.traceId = traceId
        clientReport.debugRequestType = debugRequestType
        // The network type value is stored in the spanName field.
        clientReport.spanName = networkType
        clientReport.carrier = carrier
        clientReport.reqType = reqType
        // The OS type and SDK version are fixed literals, not read from the device.
        clientReport.osType = "2"
        clientReport.clientVersion = clientVersion
        clientReport.sdkVersion = "2.37.4"
        clientReport.qimei = qimei
        clientReport.uid = uid
        clientReport.userType = userType
        clientReport.memberLevel = memberLevel
        clientReport.serviceName = "sdk"
        clientReport.retCode = code
        clientReport.androidId = ""
        clientReport.mobileMode = mobileMode
        clientReport.osVersion = osVersion
        clientReport.appName = packageName
        clientReport.uuid = deviceUuid
        clientReport.songId = songId
        clientReport.listId = listId
        clientReport.contentType = contentType
        clientReport.artistId = artistIds
        clientReport.albumId = albumId
        clientReport.isAppReviewMode = ""
        clientReport.privateDomain = privateDomain
        clientReport.loginState = loginState
        clientReport.channelVersion = channelVersion
        clientReport.channelId = channelId
        AttaReportManager.reportModel(clientReport)
    }
}
