/*
 * Fetches an incentive task for a mini-game placement and returns the outcome to a
 * JavaScript-facing callback as a JSON string. loadActiveTask marks the request parameters, builds
 * the request and sends it with a TaskResponseCallback that holds the MiniGameActiveTask and the
 * time-check flag. The typed response then reaches sendTaskResponse, which wraps it as ret 0 with
 * task_resp, or as ret 1 "no task".
 */
package com.norratra.ad.minigame

import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.http.RequestClient
import com.norratra.ad.jsbridge.JsCallbackUtils
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.util.JsonUtils
import org.json.JSONObject

/**
 * sdk内获取激励任务
 */
internal fun loadActiveTask(
    posId: String,
    loadAdParams: LoadAdParams,
    valueCallback: ValueCallback<String?>
) {
    val scene = MiniGameActiveTask(posId)
    // notJudgeTime below is read back from this key, so the value set here decides whether the
    // task's time window is checked.
    loadAdParams.params.putInt("app_open_task_not_judge_time", 1)
    val callback = ValueCallback<GetUserPullActiveTaskRsp?> { data ->
        sendTaskResponse(valueCallback, data)
    }
    // channel_type is kept only if the custom_param entry is a String; otherwise it stays null and
    // buildTaskJson leaves it out.
    scene.channelType = loadAdParams.params.getMap("custom_param")["channel_type"] as? String

    loadAdParams.params.putInt("content_type", 1)
    val notJudgeTime = loadAdParams.params.getInt("app_open_task_not_judge_time", 0) == 1

    RequestClient.instance.send(
        ActiveTaskRequests.buildActiveTaskRequest(loadAdParams.params, posId),
        TaskResponseCallback(callback, scene, notJudgeTime)
    )
}

private fun sendTaskResponse(jsCallback: ValueCallback<String?>, rsp: GetUserPullActiveTaskRsp?) {
    val result = JSONObject()
    if (rsp == null) {
        result.put("ret", 1)
        result.put("msg", "no task")
        JsCallbackUtils.sendResult(jsCallback, result)
        return
    }

    // An empty string marks failure, so a throwing serializer and an empty result both give the
    // same ret 1 reply.
    var json = ""
    try {
        json = JsonUtils.toJson(JsonUtils.getGson(), rsp)
    } catch (e: Throwable) {
        // 序列化失败按无任务处理
    }

    if (json.isEmpty()) {
        result.put("ret", 1)
        result.put("msg", "no task")
        JsCallbackUtils.sendResult(jsCallback, result)
        return
    }

    // On success the response goes under task_resp as a nested JSON string, not as a JSON object.
    result.put("ret", 0)
    result.put("task_resp", json)
    JsCallbackUtils.sendResult(jsCallback, result)
}
