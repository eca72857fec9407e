/*
 * Feeds each parallel task's outcome back into ParallelLoadHandler, updating its shared counters
 * and deciding when to deliver. A success from the task at pickIndex is delivered at once. Any
 * other outcome waits until callbackCount reaches the task count, and then pickFinalResult makes
 * the choice. Example with tasks A, B, C: B succeeds first and waits; A then fails, moving
 * pickIndex to 1; C fails, bringing the count to 3, and pickFinalResult finds B.
 */
package com.norratra.ad.loader2

import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog

internal class ParallelTaskListener<T : AdAdapter>(
    private val handler: ParallelLoadHandler<T>,
    private val callback: ResponseParser.ResponseCallback2
) : AdNetworkTask.Callback2<T> {

    override fun onSuccess(task: AdNetworkTask<T>, response: AdResponse) {
        handler.callbackCount++
        val ent = task.entry
        AdDebugLogger.i(
            StringBuilder("并行请求成功 mPick = ").append(handler.pickIndex).append(' ').append(ent).append(' '),
            handler.callbackCount,
            ParallelLoadHandler.TAG
        )
        var currentTask: AdNetworkTask<T>? = null
        try {
            // Once pickIndex has passed the last task, this lookup throws; the exception is logged
            // and currentTask stays null, so no task matches.
            currentTask = handler.taskList[handler.pickIndex]
        } catch (e: Throwable) {
            CoreLog.e(ParallelLoadHandler.TAG, "并行请求成功, mTaskList[mPick]异常", e)
        }
        //单个回调，如果是当前等待回调分发的，直接结束
        if (currentTask == task) {
            // 当前最高优先级的是成功，直接分发
            handler.deliverResult(callback, response)
        } else {
            if (handler.taskList.size == handler.callbackCount) {
                // 等于全部集合，全都结束才判断
                handler.pickFinalResult(response.adapter, callback)
            }
        }

    }

    /**
     * 请求失败时额外增加处理逻辑
     */
    override fun onError(task: AdNetworkTask<T>, e: AdException) {
        handler.callbackCount++
        val ent = task.entry
        handler.testPointUrl =
            "${handler.testPointUrl}${ent.advertiser} request error [code=${e.code} msg=${e.message}]; "
        // Every branch stores e.code, so the final error reports the code of whichever failure
        // came last.
        when (e.code) {
            -5004 -> {
                handler.code = -5004
            }
            4001501 -> {
                handler.code = 4001501
            }
            else -> {
                handler.code = e.code
            }
        }
        AdDebugLogger.i(
            StringBuilder("并行请求失败 ").append(ent).append(" cbCount = ").append(handler.callbackCount)
                .append(", pick = "),
            handler.pickIndex,
            ParallelLoadHandler.TAG
        )
        var currentTask: AdNetworkTask<T>? = null
        try {
            currentTask = handler.taskList[handler.pickIndex]
        } catch (e: Throwable) {
            CoreLog.e(ParallelLoadHandler.TAG, "并行请求失败, mTaskList[mPick]异常", e)
        }
        // Only a failure of the head task moves pickIndex, and only by one; tasks beyond it that
        // have already failed are skipped later by the state check in pickFinalResult.
        if (currentTask == task) {
            // 是优先级最高的先回来，按顺序加一
            handler.pickIndex++
            CoreLog.d(ParallelLoadHandler.TAG, "onError mPick ++")
            e.adapter?.pickAdError(e.code, e.msg)
        }
        // This check runs whether or not the failing task was the head, because the last report of
        // any kind ends the round.
        if (handler.taskList.size == handler.callbackCount) {
            // 等于全部集合，全都结束才判断
            handler.pickFinalResult(e.adapter, callback)
        }
    }
}
