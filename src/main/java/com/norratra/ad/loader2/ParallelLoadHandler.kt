/*
 * Runs every configured ad network at once and reports one outcome to the caller, preferring the
 * earliest entry in strategy order that succeeds. load builds one task per entry, and each task
 * reports to a ParallelTaskListener that shares taskList, pickIndex, callbackCount and finished
 * with this handler. The listener delivers at once when the head task succeeds, and it calls
 * pickFinalResult after every task has reported. The finished flag lets deliverResult,
 * pickFinalResult and onTimeout give the callback at most one response or error between them. A
 * separate MAD task built by startMadRequest backs the parse methods.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog

internal class ParallelLoadHandler<T : AdAdapter>(private val controller: AdAdapterFactory<T>) :
    BaseLoadHandler() {

    /**
     * Holds the tasks in strategy order, and a task's position in the list is the priority used
     * when picking a result.
     */
    internal val taskList: ArrayList<AdNetworkTask<T>> = ArrayList()
    /**
     * Index of the highest-priority task not yet known to have failed; only
     * ParallelTaskListener.onError moves it forward.
     */
    internal var pickIndex = 0
    @Volatile
    internal var callbackCount = 0
    private var currentTask: AdNetworkTask<T>? = null
    /**
     * Set once the callback has been given a response or an error, so any later outcome is
     * dropped.
     */
    private var finished = false

    override fun load(
        adRequest: AdRequest,
        adStrategyConfig: AdStrategyConfig,
        loadCallback: ResponseParser.ResponseCallback2
    ) {
        val strategies = adStrategyConfig.strategies!!
        // The AMS position id comes from the last AMS entry and is copied onto every entry; it is
        // empty when there is no AMS entry.
        val amsPosId = strategies.lastOrNull { it.advertiser == "AMS" }?.placementId

        strategies.forEach {
            it.amsAppId = appId
            it.posId = adStrategyConfig.slotId
            it.amsPosId = amsPosId ?: ""
            taskList.add(AdNetworkTask(adRequest, controller, it, ParallelTaskListener(this, loadCallback)))
            CoreLog.d(TAG, "并行请求 $it")
        }
        // All tasks are added before any is started, so a listener never sees a partial list when
        // it indexes by pickIndex or compares callbackCount with the list size.
        taskList.forEach { it.start() }
    }


    override fun parseAd(data: String): Any? {
        // currentTask is null until startMadRequest finds a MAD entry, and in that case this
        // returns null; parseList and parseAssets follow the same rule.
        return currentTask?.let { controller.requestAd(it.adapter!!, data) }
    }


    override fun createAdapter(entry: AdNetworkEntry): AdAdapter? {
        return controller.createAdapter(entry)
    }

    override fun startMadRequest(adRequest: AdRequest, adStrategyConfig: AdStrategyConfig): String? {
        // map runs on every MAD entry, updating and wrapping each one, but only the first task is
        // kept. With no MAD entry, both currentTask and the returned key are null. The task is not
        // started here, and its listener ignores outcomes.
        currentTask = adStrategyConfig.strategies!!.filter { it.advertiser == "MAD" }
            .map {
                it.amsAppId = appId
                it.posId = adStrategyConfig.slotId
                @Suppress("UNCHECKED_CAST")
                AdNetworkTask(
                    adRequest, controller, it,
                    NoopTaskListener<T>()
                )
            }.firstOrNull()
        return currentTask?.getAdapterKey()
    }


    override fun parseList(adData: String): List<Any>? {
        return currentTask?.let { controller.parseList(it.adapter!!, adData) }
    }

    override fun parseAssets(data: ByteArray): List<Any>? {
        return currentTask?.let { controller.parseResponse(it.adapter!!, data) }
    }

    private class NoopTaskListener<T : AdAdapter> : AdNetworkTask.Callback2<T> {
        override fun onSuccess(
            task: AdNetworkTask<T>,
            response: AdResponse
        ) = Unit

        override fun onError(task: AdNetworkTask<T>, e: AdException) = Unit
    }

    @Synchronized
    internal fun pickFinalResult(adapter: AdAdapter?, callback: ResponseParser.ResponseCallback2) {
        CoreLog.d(TAG, "pickWhenAllFinish")
        try {
            // The first task from pickIndex on that succeeded is delivered; any exception here
            // also ends in the error path.
            for (i in pickIndex until taskList.size) {
                val currentTask = taskList[i]
                // state 2: the task finished successfully
                if (currentTask.state == 2 && currentTask.response != null) {
                    CoreLog.d(TAG, "pickWhenAllFinish success ! ${currentTask.entry}")
                    deliverResult(callback, currentTask.response!!)
                    return
                }
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "pickWhenAllFinish", e)
        }

        CoreLog.d(TAG, "pickWhenAllFinish all fail")
        val finalError =
            AdException(code, testPointUrl, adapter)
        if (!finished) {
            finished = true
            callback.onError(finalError)
        }
    }

    /**
     * Like pickFinalResult, takes the first succeeded task in list order. Always returns true.
     */
    override fun onTimeout(callback: ResponseParser.ResponseCallback2): Boolean {
        // The scan starts at index 0 rather than pickIndex, and the state check skips tasks that
        // did not succeed. If an earlier outcome already finished the load, nothing more is sent,
        // but the method still returns true.
        for (task in taskList) {
            // state 2: the task finished successfully
            if (task.state == 2 && task.response != null) {
                CoreLog.d(TAG, "超时，检查到 ${task.entry.advertiser} 成功")
                deliverResult(callback, task.response!!)
                return true
            }
        }
        CoreLog.d(TAG, "超时且无成功，回调超时")
        if (!finished) {
            finished = true
            callback.onError(AdException.TIMEOUT)
        }
        return true
    }


    internal fun deliverResult(callback: ResponseParser.ResponseCallback2, response: AdResponse) {
        // This guard is shared with the error paths so the callback fires at most once; for
        // example, a late success after a timeout error is dropped.
        if (finished) return
        finished = true
        callback.onResponse(response)
    }

    companion object {
        internal const val TAG = "ParallelAdLoadHandler"
    }
}
