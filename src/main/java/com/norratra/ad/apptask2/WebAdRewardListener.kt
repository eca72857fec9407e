/*
 * Adapts app-task reward callbacks into JSON messages for a web-side data callback. Event 10010
 * becomes a "TMEAdApkDownloadEvent" message, and every other event code is ignored. Each reward
 * result, success or not, is sent as a "TMEAdJumpAction" message and also reported through
 * AttaReportManager under "downloadTaskZone".
 */
package com.norratra.ad.apptask2

import com.norratra.ad.apptask.AdDataCallback
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.webad.WebViewCallbackOne
import org.json.JSONObject

internal class WebAdRewardListener constructor(
    private val posId: String,
    private val adAsset: TMENativeAdAsset,
    eventSink: WebViewCallbackOne?
) : TMEAppTaskRewardListener {

    private val eventSink: AdDataCallback?

    init {
        this.eventSink = eventSink
    }

    override fun onAdEvent(event: Int, map: Map<String, Any>?) {
        // 10010: APK 下载事件
        if (event == 10010) {
            val jo = JSONObject()
            // A missing map or key falls back to status 0, ret 0 or an empty pkgName, so the
            // message always carries all three keys.
            jo.put("status", map?.get("status") ?: 0)
            jo.put("ret", map?.get("eCode") ?: 0)
            jo.put("pkgName", map?.get("pkgName") ?: "")
            eventSink?.onDataResult("TMEAdApkDownloadEvent", jo)
        }
    }

    override fun onAdReward(
        success: Boolean,
        interval: Long,
        errorCode: Int?,
        errorMsg: String?
    ) {
        CoreLog.d(
            TAG,
            "performClick $posId, success:$success, interval:$interval, errorCode:$errorCode, errorMsg:$errorMsg"
        )
        val jo = JSONObject()
        jo.put("posId", posId)
        // Status is fixed at 2 whatever the outcome. errorCode and errorMsg only reach the log,
        // not the JSON.
        jo.put("status", 2)
        jo.put("type", LandingPageRecordUtil.getLandingPageType())
        jo.put("duration", interval)
        jo.put("token", adAsset.getVerifyContent())
        // If this extra is null, put leaves the key out.
        jo.put("extParam", adAsset.getExtra("ad_custom_param"))
        jo.put("landingPageType", LandingPageRecordUtil.amsLandingPageType)
        // On failure, rewardType and hasTaskReward are absent rather than 0.
        if (success) {
            jo.put("rewardType", 1)
            jo.put("hasTaskReward", 1)
        }
        eventSink?.onDataResult("TMEAdJumpAction", jo)

        // 下载任务扩展消息上报
        AttaReportManager.reportAtta(
            "downloadTaskZone",
            null,
            "clickType",
            interval,
            posId,
            LandingPageRecordUtil.amsLandingPageType.toString(),
            adAsset.getAdId()
        )
    }

    companion object {
        private const val TAG = "AppDownloadTaskWebAdapter"
    }
}
