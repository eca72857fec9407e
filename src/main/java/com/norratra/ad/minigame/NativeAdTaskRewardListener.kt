/*
 * Forwards the reward outcome of a mini-game task started from a native ad to the host and to
 * analytics. onAdReward builds a TMEAdJumpAction payload from the placement, the ad asset's verify
 * content and ad_custom_param extra, and the current landing-page type. It sends the payload to
 * the optional jump listener, then files an Atta report keyed by the ad id.
 */
package com.norratra.ad.minigame

import com.norratra.ad.apptask.AdDataCallback
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

internal class NativeAdTaskRewardListener(
    private val posId: String,
    private val nativeAsset: TMENativeAdAsset,
    private val jumpListener: AdDataCallback?
) : TMEAppTaskRewardListener {
    /**
     * Status events are ignored; only the reward result is forwarded.
     */
    override fun onAdEvent(status: Int, map: Map<String, Any>?) {
    }

    override fun onAdReward(
        success: Boolean,
        time: Long,
        code: Int?,
        errorMsg: String?
    ) {
        CoreLog.d(TAG, "miniGame click $posId, success:$success, interval:$time, errorCode:$code, errorMsg:$errorMsg")
        val jsonObject = JSONObject()
        jsonObject.put("posId", posId)
        jsonObject.put("status", 2)
        jsonObject.put("type", LandingPageRecordUtil.getLandingPageType())
        jsonObject.put("duration", time)
        // Unlike the web listener, this sends token and extParam whether or not the reward
        // succeeded.
        jsonObject.put("token", nativeAsset.getVerifyContent())
        jsonObject.put("extParam", nativeAsset.getExtra("ad_custom_param"))
        jsonObject.put("landingPageType", LandingPageRecordUtil.landingPageType)
        // Success is marked with rewardType 1, where the web-task listener uses 2.
        if (success) {
            jsonObject.put("rewardType", 1)
            jsonObject.put("hasTaskReward", 1)
        }
        // The host callback runs before the Atta report, which is filed on both success and
        // failure.
        jumpListener?.onDataResult("TMEAdJumpAction", jsonObject)

        // 上报点击事件
        AttaReportManager.reportAtta(
            "mini_gameTaskZone",
            null,
            "clickType",
            time,
            posId,
            LandingPageRecordUtil.landingPageType.toString(),
            nativeAsset.getAdId()
        )
    }
}

private const val TAG = "TMEMiniGameNewTask"
