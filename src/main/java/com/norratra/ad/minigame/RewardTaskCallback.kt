/*
 * On a task request result, either reports a "reward" event and passes that report's outcome to
 * the reward listener, or tells the listener straight away that the interval was not reached. The
 * listener always gets onAdReward with the request id: success with null code and message, failure
 * code 10002 when the report fails, or failure code 10001 when the request result was
 * unsuccessful. Calls to the listener are wrapped in runIfNeeded, both after the report and on the
 * failure path.
 */
package com.norratra.ad.minigame

import android.webkit.ValueCallback
import com.norratra.ad.apptask3.ActivityResultCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.tmead.core.madmodel.TaskInfo

/**
 * 获取到任务请求结果后回调，上报reward事件用的
 *
 * @param callback MiniGameActiveTask
 * @param taskInfo TaskInfo
 * @param adPosId String
 * @param taskKey String
 * @param rewardListener TMEAppTaskRewardListener
 */
internal class RewardTaskCallback(
    private val callback: MiniGameActiveTask,
    private val taskInfo: TaskInfo,
    private val adPosId: String,
    private val taskKey: String,
    private val rewardListener: TMEAppTaskRewardListener
) : ActivityResultCallback {

    /**
     * 回调reporter的sendReward方法
     * @param success Boolean
     * @param requestId Long
     */
    override fun onResult(success: Boolean, requestId: Long) {
        // A false result skips the report entirely and goes to the 10001 path.
        if (success) {
            // The posId is converted with toLongOrNull, so a non-numeric posId such as "abc" is
            // passed as null rather than throwing. The retCallback's own success parameter shadows
            // onResult's success and carries the report outcome.
            MADOuterReporter.reportSimpleEventGeneral(
                "reward",
                callback.posId.toLongOrNull(),
                sceneId = "81",
                extra = callback.buildTaskJson(taskInfo),
                retCallback = ValueCallback<Boolean> { success ->
                    // 上报激励结果
                    reportRewardResult(rewardListener, requestId, success)
                },
                appName = taskInfo.appName,
                pkgName = taskInfo.pkgName,
                amsExposeId = adPosId,
                rewardPass = taskKey
            )
        } else {
            // 未达到间隔，回调TMEAppTaskRewardListener中的onAdReward，且指定code 10001
            runIfNeeded { notifyIntervalNotReached(rewardListener, requestId) }
        }
    }

    /**
     * The helpers take the listener and request id as arguments instead of reading instance
     * fields, so they can be called from the report callback lambda.
     */
    companion object {
        /**
         * 在runIfNeeded中处理激励上报结果
         * @param rewardListener TMEAppTaskRewardListener
         * @param requestId Long
         * @param data Boolean?
         */
        private fun reportRewardResult(
            rewardListener: TMEAppTaskRewardListener,
            requestId: Long,
            data: Boolean?
        ) {
            // The report callback's value is forwarded unchanged, including null, and handled
            // inside runIfNeeded.
            runIfNeeded { reportRewardToServer(data, rewardListener, requestId) }
        }

        /**
         * 按上报结果回调rewardListener，失败时指定code 10002
         * @param data Boolean?
         * @param rewardListener TMEAppTaskRewardListener
         * @param requestId Long
         */
        private fun reportRewardToServer(
            data: Boolean?,
            rewardListener: TMEAppTaskRewardListener,
            requestId: Long
        ) {
            // Only an explicit true counts as success; both false and null produce code 10002.
            if (data == true) {
                CoreLog.info("MiniGameActiveTask", "reward report success")
                rewardListener.onAdReward(true, requestId, null, null)
            } else {
                rewardListener.onAdReward(
                    false, requestId, 10002, "report mad reward fail"
                )
            }
        }

        /**
         * 返回到回调，且指定code 10001
         * @param rewardListener TMEAppTaskRewardListener
         * @param requestId Long
         */
        private fun notifyIntervalNotReached(
            rewardListener: TMEAppTaskRewardListener,
            requestId: Long
        ) =
            rewardListener.onAdReward(
                false, requestId, 10001, "not reach interval"
            )
    }
}
