/*
 * Starts app tasks for one ad position, reports their events and decides which pulled tasks are
 * valid. When the package is missing, activeTask registers RewardActivityCallbacks and opens the
 * task's landing page in TMECoreActivity. When the package is installed, it hands a
 * TaskRewardReporter to OpenAppUtil to open the app. The report methods and TaskRewardReporter all
 * send through MADOuterReporter with scene "81", the numeric posId and the JSON extra from
 * buildJson. channelType is mutable state read by every buildJson call, so it must be set before
 * the reports that should carry it.
 */
package com.norratra.ad.apptask3

import android.content.Intent
import android.webkit.ValueCallback
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.DeviceUtils

private const val TAG = "AppActiveTask"

/**
 * Task start and click report
 *
 */
internal class ActiveTaskHandler(val posId: String) {

    /**
     * Optional; when non-empty, buildJson adds it as channel_type to the extra of every later
     * report.
     */
    var channelType: String? = null

    /**
     * Returns false when pkgName, taskId or verifyStr is missing or empty. It also returns false
     * when the app is not installed, even if the landing page was opened. For an installed app the
     * result is whatever tryOpenApp returns. With isReturnFromGuidePage set, a click carrying
     * action_cause from actionData is reported first.
     */
    fun activeTask(
        taskInfo: TaskInfo,
        actionData: Map<String, Any?>?,
        rewardListener: TMEAppTaskRewardListener,
        isReturnFromGuidePage: Boolean = false
    ): Boolean {
        val pkgName = taskInfo.pkgName ?: ""
        val rewardTime = taskInfo.rewardTime ?: 0L
        val taskId = taskInfo.taskId ?: ""
        val verifyStr = taskInfo.verifyStr ?: ""

        CoreLog.i(
            TAG,
            "activeTask ${taskInfo.appName}, " +
                "reportClick:$isReturnFromGuidePage pkgName:$pkgName, " +
                "rewardTime:$rewardTime, taskId:$taskId, verifyStr:$verifyStr"
        )

        if (pkgName.isEmpty() || taskId.isEmpty() || verifyStr.isEmpty()) {
            return false
        }

        // rewardPass falls back to an empty string and is only used by the reward report after the
        // app is opened.
        val rewardPass = actionData?.get("rewardPass")?.toString() ?: ""
        val actionCause = actionData?.get("action_cause")?.toString()

        if (isReturnFromGuidePage) {
            // A posId that is not a number gives null here rather than throwing.
            val adPosId = posId.toLongOrNull()
            MADOuterReporter.reportSimpleEventGeneral(
                "click",
                adPosId,
                amsExposeId = taskInfo.verifyStr,
                actionCause = actionCause,
                sceneId = "81",
                appName = taskInfo.appName,
                pkgName = taskInfo.pkgName,
                extra = buildJson(taskInfo)
            )
        }

        var isInstalled = DeviceUtils.isAppInstalled(AppUtils.getContext(), pkgName)

        // Not installed: open the landing page in the H5 container
        if (!isInstalled) {
            CoreLog.i(TAG, "click open download page, url:${taskInfo.landingPageUrl}")
            taskInfo.landingPageUrl?.let { url ->
                ActivityStateTracker.addCallbacks(RewardActivityCallbacks(rewardListener))
                val intent = Intent(AppUtils.getContext(), TMECoreActivity::class.java)
                intent.putExtra("proxyName", "commonH5")
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("web_url", url)
                intent.putExtra("ad_web_view_type", 2)
                AppUtils.getContext().startActivity(intent)
            }
        } else {
            val report = TaskRewardReporter(this, taskInfo, verifyStr, rewardPass, rewardListener)
            val helper = OpenAppUtil(pkgName, rewardTime, report, null, null)

            // The reporter receives the open result and reports the reward only when that result
            // is a success.
            isInstalled = helper.tryOpenApp(actionData)
        }

        return isInstalled
    }

    /** Reports one action (click, expose ...) of the task ad, with the task's verify string. */
    fun report(action: String, taskInfo: TaskInfo) {
        MADOuterReporter.reportSimpleEventGeneral(
            action,
            posId.toLongOrNull(),
            sceneId = "81",
            amsExposeId = taskInfo.verifyStr,
            extra = buildJson(taskInfo)
        )
    }

    fun reportExpose(taskInfo: TaskInfo) {
        report("expose", taskInfo)
    }

    fun reportRewardReceive(taskInfo: TaskInfo, callback: ValueCallback<Boolean?>?) {
        MADOuterReporter.reportSimpleEventGeneral(
            "reward_receive",
            posId.toLongOrNull(),
            sceneId = "81",
            amsExposeId = taskInfo.verifyStr,
            retCallback = callback?.let { cb -> ValueCallback<Boolean> { cb.onReceiveValue(it) } },
            extra = buildJson(taskInfo)
        )
    }

    /**
     * Builds the JSON by hand. task_id is always written, as the text null when taskId is null,
     * while reward_gold, reward_content_text and channel_type appear only when set. For example
     * taskId "t1" with rewardGold 5 and nothing else gives {"task_id": "t1","reward_gold": "5"}.
     */
    fun buildJson(taskInfo: TaskInfo): String {
        val builder = StringBuilder()
        builder.append("{")
        builder.append("\"task_id\": \"").append(taskInfo.taskId).append("\"")

        taskInfo.rewardGold?.let {
            builder.append(",\"reward_gold\": \"").append(taskInfo.rewardGold).append("\"")
        }

        if (taskInfo.rewardContentText != null && taskInfo.rewardContentText!!.isNotEmpty()) {
            builder.append(",\"reward_content_text\": \"").append(taskInfo.rewardContentText).append("\"")
        }

        if (channelType != null && channelType!!.isNotEmpty()) {
            builder.append(",\"channel_type\":\"").append(channelType).append('"')
        }

        builder.append("}")

        return builder.toString()
    }

    /**
     * A task passes only when both its time window (unless notJudgeTime) and its install state
     * allow it; a missing startTime or endTime fails the task whenever time is checked.
     */
    fun taskIsValid(
        taskInfo: TaskInfo,
        notJudgeTime: Boolean,
        notJudgeInstalled: Boolean
    ): Boolean {

        val pkgName = taskInfo.pkgName
        CoreLog.d(TAG, "taskIsValid, pkg:$pkgName, notJudgeTime:$notJudgeTime, notJudgeInstalled:$notJudgeInstalled")
        var isValid = false

        // time check
        if (!notJudgeTime) {
            val startTime = taskInfo.startTime ?: return false
            val endTime = taskInfo.endTime ?: return false
            // Times are compared in seconds.
            val curTime = System.currentTimeMillis() / 1000
            // Both ends are excluded: with startTime 100 and endTime 200, only 101 to 199 pass.
            val timeRange = (1 + startTime) until endTime
            if (curTime !in timeRange) {
                CoreLog.w(
                    TAG, "taskIsValid, time invalid, " +
                        "pkg:$pkgName, start_time:$startTime, endTime:$endTime"
                )
                return false
            }
        }

        if (pkgName?.isNotEmpty() == true) {
            val context = TmeAdSdk.appContext ?: AppUtils.getContext()
            val isInstalled = DeviceUtils.isAppInstalled(context, pkgName)

            // A non-null reInstallType decides for a missing app regardless of notJudgeInstalled:
            // 0 rejects the task and any other value accepts it. An installed app skips this
            // branch and is accepted below.
            if (taskInfo.reInstallType != null && !isInstalled) {
                if (taskInfo.reInstallType == 0) {
                    CoreLog.w(TAG, "reInstallType = 0, taskIsValid, pkg:$pkgName not installed")
                } else {
                    isValid = true
                }
            } else if (!notJudgeInstalled && !isInstalled) {
                CoreLog.w(TAG, "taskIsValid, pkg:$pkgName not installed")
            } else {
                // Reached when the app is installed, or when notJudgeInstalled skips the install
                // check.
                isValid = true
            }
        } else {
            CoreLog.w(TAG, "taskIsValid, pkgName is empty")
        }

        return isValid
    }
}
