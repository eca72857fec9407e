/*
 * Handles results from the landing page opened by the simple reward ad. handleRewardEvent runs the
 * base handler first, then reads the page's elapsed time and type from LandingPageRecordUtil and
 * acts on the status. Status 2 logs a click-back and adds the time to the ad's elapsed time.
 * Status 3 notifies the landing-page reward listener, reports a click at position 66 and signals
 * extra reward 4. applyParams stores launch-app dialog results and reports them.
 */
package com.norratra.ad.reward4

import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.report3.MADReportManager
import org.json.JSONObject

/**
 * 简版激励视频跳转回调，监听落地页跳出返回、触发奖励
 * */
class JumpResultCallback(private val logic: SingleModeRewardAd) : RewardToastHandler() {

    override fun handleRewardEvent(
        status: Int, msg: String?, flag: Boolean?, extra: String?, code: Int?
    ) {
        // Any throwable, including one from the base handler, is caught and logged here, so it
        // does not propagate out of this callback.
        try {
            super.handleRewardEvent(status, msg, flag, extra, code)
            val landingPageDuration = LandingPageRecordUtil.getElapsedTime(status)
            val adLandingPageType = LandingPageRecordUtil.getLandingPageType()
            JSONObject().apply {
                put("type", adLandingPageType)
                put("status", status)
                put("duration", landingPageDuration)
            }

            CoreLog.i(logic.logTag, "callAdJumpAction :$status, landingPageDuration:$landingPageDuration")

            // Any other status gets nothing beyond the base handling and the log line.
            when (status) {
                2 -> {
                    LogTypes.REWARD_AD.logClickBack(
                        adLandingPageType, logic.adInfo?.posId ?: ""
                    )
                    logic.addElapsedTime(landingPageDuration)
                }
                3 -> {
                    logic.rewardLogic.adConfig?.rewardListener?.onLandingPageReward()
                    logic.rewardLogic.adInfo?.let {
                        MADReportManager.reportWithOptions(it, "click", clickPos = 66)
                    }

                    // 上报给广告商奖励信息
                    logic.rewardLogic.rewardListener?.onExtraReward(4)
                }
            }

        } catch (t: Throwable) {
            CoreLog.e(logic.logTag, "send error", t)
        }

    }

    override fun applyParams(params: JSONObject) {
        // Params carrying expTime are skipped, and everything else is treated as a launch-app
        // dialog result.
        if (!params.has("expTime")) {
            CoreLog.i(logic.logTag, "get launch app dialog result")
            logic.launchAppDialogParams = params
            // A missing launchAppDialogResult becomes 0 before it is reported as the action.
            val launchAppDialogResult = params.optInt("launchAppDialogResult", 0)
            // 弹窗事件上报，无需点击/展示等标记
            logic.adInfo?.let {
                MADReportManager.reportWithOptions(it, "launchAppDialogResult", action = launchAppDialogResult)
            }
        }
    }
}
