/*
 * Handles the network response for an active-task pull: it parses the protobuf body, converts it
 * into a GetUserPullActiveTaskRsp and keeps only tasks that MiniGameActiveTask.isTaskValid accepts
 * for the owner. Each kept task has its posId set to the owner's posId. The value callback
 * receives the filtered response, or null when parsing yields nothing, no task survives or the
 * request fails. Result handling and failure reporting both run inside runIfNeeded.
 */
package com.norratra.ad.minigame

import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.AdEvent as UserPullActiveTaskRspPb
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo

/**
 * 请求app task task包的处理类
 */
internal class TaskResponseCallback(
    val valueCallback: ValueCallback<GetUserPullActiveTaskRsp?>,
    private val owner: MiniGameActiveTask,
    private val needValidate: Boolean
) : RequestTypeCallback<NetResponse> {

    /**
     * onResponse，解析pb包体并转换为GetUserPullActiveTaskRsp
     *
     * @param request Request
     * @param response NetResponse
     */
    override fun onResponse(request: Request, response: NetResponse) {
        // The body stream is parsed into the protobuf message first, and then converted to the
        // model type.
        val pb = UserPullActiveTaskRspPb.parseFrom(response.body?.inputStream)
        val rsp = ActiveTaskRequests.parseActiveTaskResponse(pb)
        // The response is released once parsing is done; rsp is built from the parsed message and
        // does not need the body afterwards.
        response.release()
        // The logged value is true or false, depending only on whether rsp is null, because
        // or(false) does not change it.
        CoreLog.info(
            "MiniGameActiveTask", "parseAdResponse pb, msg:" +
                ((rsp != null).or(false))
        )
        // Filtering and the callback run in runIfNeeded; parsing and release above happen directly
        // in onResponse.
        runIfNeeded {
            transferTaskToAdRsp(rsp, valueCallback, owner, needValidate)
        }
    }

    /**
     * error接口
     * @param request Request
     * @param errorException HttpErrorException
     */
    override fun onFailure(request: Request, errorException: HttpErrorException) {
        // Failures are logged and the value callback receives a null result for network errors.
        runIfNeeded {
            // The error is only logged; the callback gets null, the same value as for an empty or
            // invalid response.
            reportError(errorException)
            valueCallback.onReceiveValue(null)
        }
    }

    // 开始请求
    override fun onRequestStart() {
    }

    /**
     * Helpers get owner, callback and flag as arguments so they can run inside the runIfNeeded
     * lambda.
     */
    companion object {
        /**
         * 筛选出合理的task，并为其设置owner的posId
         * @param rsp GetUserPullActiveTaskRsp?
         * @param valueCallback ValueCallback<GetUserPullActiveTaskRsp?>
         * @param owner MiniGameActiveTask
         * @param needValidate Boolean
         */
        private fun transferTaskToAdRsp(
            rsp: GetUserPullActiveTaskRsp?,
            valueCallback: ValueCallback<GetUserPullActiveTaskRsp?>,
            owner: MiniGameActiveTask,
            needValidate: Boolean
        ) {
            if (rsp == null) {
                CoreLog.error(
                    "MiniGameActiveTask", "no ad, rsp is null"
                )
                valueCallback.onReceiveValue(null)
            } else {
                val validTaskList = ArrayList<TaskInfo>()
                // A null taskList is not iterated, so it ends up as an empty list and leads to a
                // null result.
                rsp.taskList?.forEach { taskInfo ->
                    if (MiniGameActiveTask.isTaskValid(owner, taskInfo, needValidate)) {
                        // posId is changed on the original TaskInfo objects, not on copies.
                        taskInfo.posId = owner.posId
                        validTaskList.add(taskInfo)
                    }
                }
                // The response object itself is changed: for example, three tasks of which one is
                // valid leave rsp.taskList with that one task.
                rsp.taskList = validTaskList
                // An empty filtered list is reported as null, so the caller cannot tell it apart
                // from a missing response.
                if (validTaskList.isEmpty()) {
                    CoreLog.error("MiniGameActiveTask", "no ad, no invalid task")
                    valueCallback.onReceiveValue(null)
                } else {
                    CoreLog.info("MiniGameActiveTask", "load ad success")
                    valueCallback.onReceiveValue(rsp)
                }
            }
        }

        /**
         * error处理，打印error
         * @param errorException HttpErrorException
         */
        private fun reportError(errorException: HttpErrorException) {
            CoreLog.error("MiniGameActiveTask", "error, $errorException")
        }
    }
}
