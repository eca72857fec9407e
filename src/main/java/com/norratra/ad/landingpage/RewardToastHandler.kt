/*
 * Base for handlers that turn reward events into a delayed toast or push through
 * RewardLandingToastManager; applyParams and reset do nothing unless overridden. Status 1
 * schedules, status 2 cancels, and other values are ignored.
 */
package com.norratra.ad.landingpage

import com.norratra.ad.log2.CoreLog
import org.json.JSONException
import org.json.JSONObject

abstract class RewardToastHandler {

    @Throws(JSONException::class)
    open fun applyParams(params: JSONObject) {

    }

    open fun reset() {

    }

    /**
     * 奖励激励落地页toast
     *
     * @param status 1表示延迟走toast或push流程，2表示取消待展示的toast或push
     * @param seq 广告唯一标志id
     * @param needShowRewardAlert 为true才走toast或push流程
     * @param task toast或push的文案，为空时使用默认文案
     * @param stayTime 延迟多少秒后展示文案
     */
    open fun handleRewardEvent(status: Int, seq: String?, needShowRewardAlert: Boolean?, task: String?, stayTime: Int?) {
        when (status) {
            // 延迟发起toast或push
            1 -> {
                var text = RewardLandingToastManager.pendingToastText

                // Every gate below only logs and returns without scheduling; the alert flag must
                // be exactly true, so null counts as false.
                if (needShowRewardAlert != true) {
                    CoreLog.warn(
                        "GlobalRewardLandingPageToastManager",
                        "fail, needShowRewardFinishAlert not true:$needShowRewardAlert"
                    )
                } else {
                    when {
                        stayTime == null || stayTime <= 0 -> {
                            CoreLog.warn("GlobalRewardLandingPageToastManager", "fail, seeTime invalid:$stayTime")
                        }
                        (seq != null && !seq.isBlank() && RewardLandingToastManager.rewardedSeqs.contains(seq)) -> {
                            CoreLog.warn(
                                "GlobalRewardLandingPageToastManager",
                                "toast or push fail, current ad already reached reward, $seq"
                            )
                        }
                        else -> {
                            var toastText = task
                            // Only a null or empty task falls back to the default text; a blank
                            // but non-empty task is used as it is.
                            if (toastText == null || toastText.isNotEmpty() == false) {
                                CoreLog.warn("GlobalRewardLandingPageToastManager", "use default text")
                                toastText = "任务已完成，可返回领取奖励"
                            }
                            text = toastText
                            // Cancelling first keeps one pending message at a time, because the
                            // handler reads the single shared text and seq slot when it fires; the
                            // fields are written before sending.
                            RewardLandingToastManager.delayHandler.removeMessages(1001)
                            RewardLandingToastManager.pendingToastText = text
                            RewardLandingToastManager.pendingSeq = seq
                            // stayTime is in seconds, for example 5 schedules the toast 5000 ms
                            // later.
                            RewardLandingToastManager.delayHandler.sendEmptyMessageDelayed(1001, stayTime * 1000L)
                        }
                    }
                }
            }
            // Cancels only the pending message; pendingToastText and pendingSeq keep their last
            // values.
            2 -> RewardLandingToastManager.delayHandler.removeMessages(1001)
        }
    }
}
