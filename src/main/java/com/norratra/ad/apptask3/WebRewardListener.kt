/*
 * Adapts task reward outcomes for a web page by sending "TMEAdJumpAction" JSON through an optional
 * AdDataCallback. onAdReward always sends posId, duration and the landing page type. Only on
 * success does it add rewardType, the task's verifyStr as token and hasTaskReward, and then it
 * makes an Atta report. onAdEvent answers event 10011 with an empty payload and ignores other ids.
 */
package com.norratra.ad.apptask3

import com.norratra.ad.apptask.AdDataCallback
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import org.json.JSONObject

private const val TAG = "AppActiveTaskWebAdapter"

class WebRewardListener(
    private val posId: String,
    private val taskInfo: TaskInfo,
    callback: AdDataCallback?
) : TMEAppTaskRewardListener {

    /**
     * Stays null when no callback is given; results are then only logged and Atta-reported.
     */
    private val callback: AdDataCallback? = callback

    override fun onAdReward(isSuccess: Boolean, duration: Long, errCode: Int?, errMsg: String?) {
        CoreLog.i(
            TAG, "activeTaskClick" + "$posId, success:$isSuccess, " +
                "interval:$duration, errorCode:$errCode, errorMsg:$errMsg"
        )
        val data = JSONObject()
        data.put("posId", posId)
        data.put("type", LandingPageRecordUtil.getLandingPageType())
        data.put("duration", duration)
        data.put("landingPageType", 6)
        if (isSuccess) {
            data.put("rewardType", 2)
            data.put("token", taskInfo.verifyStr)
            data.put("hasTaskReward", 1)
        }
        callback?.onDataResult("TMEAdJumpAction", data)
        // Made on success and failure alike, with the duration and the taskId.
        AttaReportManager.reportAtta(
            "downloadTaskZone", null, "clickType", duration, posId,
            LandingPageRecordUtil.amsLandingPageType.toString(), taskInfo.taskId,
            times = 1L
        )
    }

    override fun onAdEvent(eventId: Int, params: Map<String, Any>?) {
        when (eventId) {
            10011 -> {
                callback?.onDataResult("TMEAdJumpAction", JSONObject())
            }
        }
    }
}
