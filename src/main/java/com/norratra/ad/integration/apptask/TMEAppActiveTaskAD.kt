/*
 * Wraps one ActiveTaskHandler bound to the constructor's posId and forwards activation and
 * reporting calls to it. loadAd first stores the channel type on that shared handler. It then
 * sends a request built from the load params and the handler's posId. The reply goes to a
 * PullTaskResponseCallback, which also receives the handler and the two judge flags read from the
 * params.
 */
package com.norratra.ad.integration.apptask

import android.webkit.ValueCallback
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.apptask3.ActiveTaskHandler
import com.norratra.ad.apptask3.PullTaskResponseCallback
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.http.RequestClient
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo

@KeepAnnotation
class TMEAppActiveTaskAD(private val posId: String) {

    private val impl = ActiveTaskHandler(posId)

    fun activeTask(
        taskInfo: TaskInfo,
        extraParams: Map<String, Any?>?,
        rewardListener: TMEAppTaskRewardListener,
        reportClick: Boolean = true
    ): Boolean {
        return impl.activeTask(taskInfo, extraParams, rewardListener, reportClick)
    }

    fun loadAd(loadAdParams: LoadAdParams, valueCallback: ValueCallback<GetUserPullActiveTaskRsp?>) {
        // The safe cast yields null when custom_param lacks channel_type or holds a non-string, so
        // any earlier value is replaced with null.
        impl.channelType =
            loadAdParams.params.getMap("custom_param")["channel_type"] as? String
        // Only an int of exactly 1 turns a flag on; a missing key defaults to 0, and a value such
        // as 2 still gives false.
        val isNotJudgeTime = loadAdParams.params.getInt(
            "app_open_task_not_judge_time", 0
        ) == 1
        val isNotJudgeInstalled = loadAdParams.params.getInt(
            "app_open_task_not_judge_installed", 0
        ) == 1
        RequestClient.getInstance().send(
            ActiveTaskRequests.buildActiveTaskRequest(loadAdParams.params, impl.posId),
            PullTaskResponseCallback(valueCallback, impl, isNotJudgeTime, isNotJudgeInstalled)
        )
    }

    fun report(action: String, taskInfo: TaskInfo) {
        impl.report(action, taskInfo)
    }

    /**
     * 曝光上报
     */
    fun reportExpose(taskInfo: TaskInfo) {
        impl.reportExpose(taskInfo)
    }

    /**
     * 领奖上报
     */
    fun reportRewardReceive(taskInfo: TaskInfo, valueCallback: ValueCallback<Boolean?>?) {
        impl.reportRewardReceive(taskInfo, valueCallback)
    }
}
