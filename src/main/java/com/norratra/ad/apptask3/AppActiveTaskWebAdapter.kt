/*
 * Bridges web-page requests to the app-active-task ad for one position id. activeTaskClick turns a
 * page's click JSON and a TaskInfo into parameters for TMEAppActiveTaskAD.activeTask.
 * loadAppActiveTask loads the task and answers the page through a ValueCallback with a JSON object
 * whose "ret" is 0 on success and 1 with "no task" otherwise.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.apptask.TMEAppActiveTaskAD
import com.norratra.ad.jsbridge.JsCallbackUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.PromptInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.apptask.AdDataCallback
import org.json.JSONObject

object AppActiveTaskWebAdapter {

    /**
     * Returns false without creating an ad when the task has no position id; otherwise returns
     * whatever activeTask returns.
     */
    @JvmStatic
    fun activeTaskClick(clickJson: JSONObject?, taskInfo: TaskInfo, callback: AdDataCallback?): Boolean {
        CoreLog.i("AppActiveTaskWebAdapter", "activeTaskClick " + clickJson?.optString("activeInfo"))
        val posId = taskInfo.posId
        if (posId == null || posId.length == 0) {
            CoreLog.e("AppActiveTaskWebAdapter", "activeTaskClick fail, pos id is empty")
            return false
        }
        val ad = TMEAppActiveTaskAD(posId)
        val map = LinkedHashMap<String, Any?>()
        // org.json's optString gives "" for a missing key, and the elvis covers a null clickJson,
        // so both keys are always present as strings.
        map["rewardPass"] = clickJson?.optString("rewardPass") ?: ""
        map["action_cause"] = clickJson?.optString("action_cause") ?: ""
        // "promptUrl" is added only when prompt info exists, and its value can still be null if
        // the prompt has no schemaUrl.
        if (taskInfo.promptInfo != null) {
            CoreLog.i("AppActiveTaskWebAdapter", "activeTaskClick has promptUrl")
            val promptInfo: PromptInfo? = taskInfo.promptInfo
            map["promptUrl"] = promptInfo?.schemaUrl
        }
        return ad.activeTask(taskInfo, map, WebRewardListener(posId, taskInfo, callback))
    }

    /**
     * The page always gets exactly one result per completed load: ret 1 with msg "no task", or ret
     * 0 with the serialized response.
     */
    @JvmStatic
    fun loadAppActiveTask(posId: String, loadAdParams: LoadAdParams, valueCallback: ValueCallback<String>) {
        val ad = TMEAppActiveTaskAD(posId)
        loadAdParams.params.put(1, "app_open_task_not_judge_time")
        loadAdParams.params.put(1, "app_open_task_not_judge_installed")
        ad.loadAd(loadAdParams) { getUserPullActiveTaskRsp: GetUserPullActiveTaskRsp? ->
            val result = JSONObject()
            // A null response means no task was returned for this position.
            if (getUserPullActiveTaskRsp == null) {
                result.put("ret", 1)
                result.put("msg", "no task")
                JsCallbackUtils.sendResult(valueCallback, result)
            } else {
                var taskJson = ""
                // A serialization failure is swallowed and leaves taskJson empty, so it is
                // reported as "no task" below.
                try {
                    taskJson = JsonUtils.toJson(JsonUtils.getGson(), getUserPullActiveTaskRsp)
                } catch (t: Throwable) {
                }
                if (taskJson.length == 0) {
                    result.put("ret", 1)
                    result.put("msg", "no task")
                    JsCallbackUtils.sendResult(valueCallback, result)
                } else {
                    // The task is sent as a JSON string under "task_resp", not as a nested object,
                    // so the page must parse it again.
                    result.put("ret", 0)
                    result.put("task_resp", taskJson)
                    JsCallbackUtils.sendResult(valueCallback, result)
                }
            }
        }
    }
}
