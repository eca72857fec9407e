/*
 * Handles events from the immersive landing page of a RewardLandingLogic. On status 2 it logs the
 * click-back, adds the page time to the elapsed time and subtracts it from the remaining
 * landing-page reward time. When that remainder reaches zero or below, it updates the mask text
 * and calls the reward; otherwise it shows the remaining time. applyParams leaves WX jump mode
 * when a jumpToWXCanvasResult is present and not 0.
 */
package com.norratra.ad.reward4

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * 沉浸页回调
 * */
class RewardReadCallback(private val logic: RewardLandingLogic, private val adInfo: AdInfo?) :
    RewardToastHandler() {

    override fun handleRewardEvent(
        status: Int, msg: String?, flag: Boolean?, extra: String?, code: Int?
    ) {
        try {
            super.handleRewardEvent(status, msg, flag, extra, code)

            val landingPageDuration = LandingPageRecordUtil.getElapsedTime(status)
            val adLandingPageType = LandingPageRecordUtil.getLandingPageType()

            JSONObject().apply {
                put("type", adLandingPageType)
                put("status", status)
                put("duration", landingPageDuration)
            }

            CoreLog.i(
                "RewardAd_SingleMode_RewardRead",
                "callAdJumpAction :$status landingPageDuration:$landingPageDuration leftTime:${logic.landingPageRewardTime}"
            )

            if (status == 2) {
                LogTypes.REWARD_AD.logClickBack(
                    adLandingPageType,
                    adInfo?.posId ?: ""
                )
                logic.addElapsedTime(landingPageDuration)
                // Runs only while a reward time is pending. For example, 15000 left and 6000 spent
                // leaves 9000, which is passed to the mask as 10000. Spending 15000 leaves 0,
                // which sets the done text and fires the reward.
                logic.landingPageRewardTime?.let { leftTime ->
                    val duration = leftTime - landingPageDuration
                    logic.landingPageRewardTime = duration
                    if (duration <= 0) {
                        logic.setWxMaskText(true, duration.toInt())
                        logic.callOnRewardIfNeeded(0)
                    } else {
                        logic.setWxMaskText(false, duration.toInt() + 1000)
                    }
                }
            }
        } catch (t: Throwable) {
            CoreLog.e("RewardAd_SingleMode_RewardRead", "send error", t)
        }
    }

    override fun applyParams(params: JSONObject) {
        CoreLog.i("RewardAd_SingleMode_RewardRead", "callAdJumpAction :$params")
        // The has check skips a missing key, but a present value that cannot be read as an int
        // falls back to -1 and also switches mode.
        if (params.has("jumpToWXCanvasResult") && params.optInt(
                "jumpToWXCanvasResult",
                -1
            ) != 0
        ) {
            runIfNeeded { logic.switchWxJumpMode(false) }
        }
    }

}
