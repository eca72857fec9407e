/*
 * Turns the network reply of an active-task pull into a filtered task list for a caller's
 * ValueCallback. onResponse parses the body as a protobuf message, converts it with
 * ActiveTaskRequests, closes the response, then runs dispatchResult through runIfNeeded. onFailure
 * also goes through runIfNeeded. The callback receives null when there is no parsed response, no
 * valid task or a network error.
 */
package com.norratra.ad.apptask3

import android.webkit.ValueCallback
import com.norratra.ad.apptask.ActiveTaskRequests
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.AdEvent as UserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.TaskInfo

private const val TAG = "AppActiveTask"

/**
 *    Load ad result callback
 *
 */
internal class PullTaskResponseCallback(
    val callback: ValueCallback<GetUserPullActiveTaskRsp?>,
    private val handler: ActiveTaskHandler,
    val notJudgeTime: Boolean,
    val notJudgeInstalled: Boolean
) : RequestTypeCallback<NetResponse> {

    override fun onResponse(request: Request, response: NetResponse) {
        // The body stream must be read here, before the close below.
        val pbRsp = UserPullActiveTaskRsp.parseFrom(response.body?.inputStream)
        val adRsp = ActiveTaskRequests.parseActiveTaskResponse(pbRsp)
        response.close()
        CoreLog.d(TAG, "parseAdResponse pb, msg:${adRsp != null}")

        runIfNeeded {
            dispatchResult(adRsp, callback, handler, notJudgeTime, notJudgeInstalled)
        }
    }

    /**
     * Nothing happens at request start.
     */
    override fun onRequestStart() {
    }

    /**
     * Failures are logged and the callback receives null, so callers get a value on network
     * error.
     */
    override fun onFailure(request: Request, error: HttpErrorException) {
        runIfNeeded {
            notifyError(error)
            callback.onReceiveValue(null)
        }
    }

    companion object {
        /**
         * Drops tasks that fail handler.taskIsValid with the given flags and stamps each kept task
         * with the handler's posId. It writes the kept list back into adRsp before passing it on.
         * A null taskList counts as empty, so the callback then gets null.
         */
        fun dispatchResult(
            adRsp: GetUserPullActiveTaskRsp?,
            callback: ValueCallback<GetUserPullActiveTaskRsp?>,
            handler: ActiveTaskHandler,
            notJudgeTime: Boolean,
            notJudgeInstalled: Boolean
        ) {
            if (adRsp == null) {
                CoreLog.e(TAG, "no ad, rsp is null")
                callback.onReceiveValue(null)

                return
            }

            // Filter invalid task
            val validTasks = ArrayList<TaskInfo>()
            adRsp.taskList?.forEach {
                val isValid = handler.taskIsValid(it, notJudgeTime, notJudgeInstalled)
                if (isValid) {
                    it.posId = handler.posId
                    validTasks.add(it)
                }
            }

            // Keep only the valid tasks
            adRsp.taskList = validTasks
            if (validTasks.isEmpty()) {
                CoreLog.e(TAG, "no ad, no invalid task")
                callback.onReceiveValue(null)
            } else {
                CoreLog.i(TAG, "load ad success")
                callback.onReceiveValue(adRsp)
            }
        }

        /**
         * Only logs; delivering null to the callback is left to onFailure.
         */
        fun notifyError(error: HttpErrorException) {
            CoreLog.e(TAG, "error, $error")
        }
    }
}
