/*
 * Represents one incentive task for a placement and starts it by launching a WeChat mini program.
 * startTask checks the required mini-program fields, optionally reports a click, and builds an
 * OpenAppTask whose RewardTaskCallback receives the result. The lifecycle monitor is set up before
 * the launch and released when the launch fails or throws. buildTaskJson turns task fields, plus
 * the channelType set by the loader, into report JSON. isTaskValid checks the task's time window
 * unless told to skip it.
 */
package com.norratra.ad.minigame

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.tmead.core.madmodel.TaskInfo

/**
 * 小游戏激励任务
 */
internal class MiniGameActiveTask(val posId: String) {

    /**
     * Set by loadActiveTask from custom_param and added to buildTaskJson only when non-empty.
     */
    var channelType: String? = null

    fun startTask(
        taskInfo: TaskInfo,
        params: LinkedHashMap<String, Any>?,
        rewardListener: ActiveTaskWebRewardListener,
        reportClickEvent: Boolean
    ): Boolean {
        val appId = taskInfo.wechatAppId ?: ""
        val originId = taskInfo.wxAppUsername ?: ""
        val path = taskInfo.wxAppPath ?: ""
        val token = taskInfo.wxAppToken ?: ""
        val traceData = taskInfo.wxAppTraceData ?: ""
        val rewardTime = taskInfo.rewardTime ?: 0L
        val taskId = taskInfo.taskId ?: ""
        val verifyStr = taskInfo.verifyStr ?: ""
        CoreLog.d(
            TAG,
            "activeTask $originId, reportClick:$reportClickEvent appId:$appId, rewardTime:$rewardTime, taskId:$taskId, verifyStr:$verifyStr"
        )
        // Missing values became "" above, so a task lacking any of these four fields is rejected
        // before any report or launch; traceData may be empty.
        if (appId.isEmpty() || originId.isEmpty() || path.isEmpty() || token.isEmpty()) {
            return false
        }
        // rewardPass defaults to "", while actionCause stays null when absent.
        val rewardPass = params?.get("rewardPass")?.toString() ?: ""
        val actionCause = params?.get("action_cause")?.toString()

        if (reportClickEvent) {
            // 上报点击事件
            MADOuterReporter.reportSimpleEventGeneral(
                "click",
                posId.toLongOrNull(),
                actionCause = actionCause,
                actionEntity = 81,
                extra = buildTaskJson(taskInfo),
                amsExposeId = taskInfo.verifyStr,
                appName = taskInfo.appName,
                pkgName = taskInfo.pkgName
            )
        }

        val openAppTask = OpenAppTask(
            wxAppId = appId,
            wxAppUsername = originId,
            wxAppPath = path,
            wxAppToken = token,
            adTraceData = traceData,
            minForegroundTime = rewardTime,
            callback = RewardTaskCallback(this, taskInfo, verifyStr, rewardPass, rewardListener)
        )
        try {
            openAppTask.apply {
                // The monitor is registered before the launch so that ForegroundListener sees the
                // jump out of the app.
                this.lifecycleMonitor.setup()
            }
            if (openAppTask.launchMiniProgram()) {
                return true
            }
            // Clearing minForegroundTime makes any late ForegroundListener event return early.
            openAppTask.minForegroundTime = 0L
            openAppTask.lifecycleMonitor.release()
        } catch (e: Throwable) {
            openAppTask.lifecycleMonitor.release()
        }
        return false
    }

    fun buildTaskJson(task: TaskInfo): String {
        // Example: taskId 12, rewardGold 50, no content text and channelType a give {"task_id":
        // "12","reward_gold": "50","channel_type":"a"}.
        var json = "{\"task_id\": \"${task.taskId}\""
        if (task.rewardGold != null) {
            json += ",\"reward_gold\": \"${task.rewardGold}\""
        }
        if (task.rewardContentText != null && task.rewardContentText!!.length > 0) {
            json += ",\"reward_content_text\": \"${task.rewardContentText}\""
        }
        val channelType = channelType
        if (channelType != null && channelType.isNotEmpty()) {
            json += ",\"channel_type\":\"$channelType\""
        }
        json += "}"
        return json
    }

    companion object {
        private const val TAG = "MiniGameActiveTask"
        /**
         * task是否有效
         */
        @JvmStatic
        fun isTaskValid(task: MiniGameActiveTask, taskInfo: TaskInfo, notJudgeTime: Boolean): Boolean {
            // When the time is judged, a missing start or end time makes the task invalid.
            if (!notJudgeTime) {
                val startTime = taskInfo.startTime ?: return false

                val endTime = taskInfo.endTime ?: return false
                // Start and end times are compared in seconds.
                val now = System.currentTimeMillis() / 1000
                // The window is half-open and opens one second after startTime: with startTime 100
                // and endTime 200, a now from 101 through 199 passes.
                if (startTime + 1 <= now && now < endTime) {
                    return true
                } else {
                    CoreLog.w(TAG, "taskIsValid, time invalid, start_time:$startTime, endTime:$endTime")
                }
            } else {
                return true
            }
            return false
        }
    }
}
