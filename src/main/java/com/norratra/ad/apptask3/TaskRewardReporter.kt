/*
 * Turns the result of opening a task's app into a reward outcome for a TMEAppTaskRewardListener.
 * ActiveTaskHandler.activeTask builds one per launch and passes it to OpenAppUtil. onResult either
 * sends a "reward" event through MADOuterReporter, whose reply goes to notifyReportResult, or
 * reports failure code 10001 straight away. Listener calls are wrapped in runIfNeeded.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.tmead.core.madmodel.TaskInfo

private const val TAG = "AppActiveTask"

/**
 * Receives the open-app result; when the app stayed open long enough the reward is reported
 * and the listener is told whether the report succeeded.
 */
internal class TaskRewardReporter(
    private val handler: ActiveTaskHandler,
    private val taskInfo: TaskInfo,
    private val verifyStr: String,
    private val rewardPass: String,
    private val rewardListener: TMEAppTaskRewardListener
) : ActivityResultCallback {

    /**
     * timeUsed is passed unchanged to the listener in both branches.
     */
    override fun onResult(success: Boolean, timeUsed: Long) {
        if (success) {
            // The report carries verifyStr and rewardPass with the extra from the shared handler,
            // so that handler's current channelType is included.
            MADOuterReporter.reportSimpleEventGeneral(
                "reward",
                handler.posId.toLongOrNull(),
                sceneId = "81",
                extra = handler.buildJson(taskInfo),
                amsExposeId = verifyStr,
                rewardPass = rewardPass,
                retCallback = ValueCallback<Boolean> {
                    notifyReportResult(rewardListener, timeUsed, it)
                },
                appName = taskInfo.appName,
                pkgName = taskInfo.pkgName
            )
        } else {
            // interval not reached
            runIfNeeded {
                rewardListener.onAdReward(false, timeUsed, 10001, "not reach interval")
            }
        }
    }

    companion object {
        /**
         * Only a true result counts as success; false or null gives code 10002.
         */
        fun notifyReportResult(
            rewardListener: TMEAppTaskRewardListener,
            timeUsed: Long,
            result: Boolean?
        ) {
            runIfNeeded {
                if (result == true) {
                    CoreLog.i(TAG, "reward report success")
                    rewardListener.onAdReward(true, timeUsed, null, null)
                } else {
                    rewardListener.onAdReward(false, timeUsed, 10002, "report mad reward fail")
                }
            }
        }
    }
}
