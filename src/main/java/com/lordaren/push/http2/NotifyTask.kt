package com.lordaren.push.http2

import cn.zenrevik.player.http.HttpResult
import com.lordaren.push.thread.TaskScheduler

/**
 * Delivers one notification of a request to its callback's listener, on the handler's thread.
 * A request canceled meanwhile gets only NOTIFY_CANCEL.
 */
class NotifyTask(
    private val type: NotifyType,
    private val result: HttpResult?,
    private val callback: ResponseCallback2,
    private val value: Int
) : TaskScheduler.Task<Any?>() {
    override fun call() {
        val listener = callback.listener ?: return
        if (callback.canceled && type != NotifyType.NOTIFY_CANCEL) return
        val session = callback.mSession
        when (type) {
            NotifyType.NOTIFY_START -> listener.IHttpNotifyStart(session, value, result)
            NotifyType.NOTIFY_STATUS -> listener.IHttpNotifyStatus(session, result)
            NotifyType.NOTIFY_FINISH -> listener.IHttpNotifyFinish(session, result)
            NotifyType.NOTIFY_FAILED -> listener.IHttpNotifyFailed(session, result)
            NotifyType.NOTIFY_CANCEL -> listener.IHttpNotifyCancel(session)
        }
    }
}
