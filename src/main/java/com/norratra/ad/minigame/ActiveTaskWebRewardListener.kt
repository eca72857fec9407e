/*
 * Reports the outcome of a web-started incentive task to the host and to analytics. When
 * onAdReward fires, it builds a TMEAdJumpAction payload with fixed type and landingPageType values
 * and adds reward fields only on success. It passes the payload to the optional AdDataCallback,
 * then files an Atta report with the elapsed interval and the task id.
 */
package com.norratra.ad.minigame

import com.norratra.ad.apptask.AdDataCallback
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import org.json.JSONObject

internal class ActiveTaskWebRewardListener(
    private val posId: String,
    private val taskInfo: TaskInfo,
    private val callback: AdDataCallback?
) : TMEAppTaskRewardListener {
    /**
     * Other ad events are ignored; only the reward result is forwarded.
     */
    override fun onAdEvent(event: Int, map: Map<String, Any>?) {
    }

    override fun onAdReward(success: Boolean, interval: Long, code: Int?, errorMsg: String?) {
        CoreLog.d(TAG, "activeTaskClick$posId, success:$success, interval:$interval, errorMsg:$errorMsg")

        val jsonObject = JSONObject()
        jsonObject.put("posId", posId)
        jsonObject.put("type", 2)
        jsonObject.put("duration", interval)
        jsonObject.put("landingPageType", 7)
        // On failure the payload is still sent, just without rewardType, token and hasTaskReward,
        // so receivers must read their absence as no reward.
        if (success) {
            jsonObject.put("rewardType", 2)
            jsonObject.put("token", taskInfo.verifyStr)
            jsonObject.put("hasTaskReward", 1)
        }
        callback?.onDataResult("TMEAdJumpAction", jsonObject)

        // The report takes the current landing-page type from LandingPageRecordUtil, not the fixed
        // 7 put in the payload.
        AttaReportManager.reportAtta(
            "mini_gameTaskZone",
            null,
            "clickType",
            interval,
            posId,
            LandingPageRecordUtil.landingPageType.toString(),
            taskInfo.taskId
        )
    }
}

private const val TAG = "MiniGameActiveTaskWebAdapter"
