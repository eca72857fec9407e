/*
 * Runs the load of one ad network entry. start checks that the entry is enabled. request then
 * makes an adapter through the factory, attaches a load listener, arms a timeout and hands the
 * adapter to the factory's loadAdapter on the AD_REQ executor. The adapter's success or error, or
 * the timeout, reaches Callback2 as onSuccess or onError. The cancelled flag and timeoutRunnable
 * link these paths: the timeout sets cancelled so later adapter results are ignored, and an
 * adapter result removes the pending timeout.
 */
package com.norratra.ad.loader2

import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.runtime.Params

/**
 * 单个广告平台请求任务
 */
class AdNetworkTask<A : AdAdapter>(
    request: AdRequest,
    private val controller: AdAdapterFactory<A>,
    internal val entry: AdNetworkEntry,
    private val callback: Callback2<A>
) {
    /**
     * Made lazily by getAdapterKey; it is a separate instance from the adapter that request()
     * creates and loads.
     */
    @Volatile
    var adapter: A? = null

    /**
     * Set only when the adapter reports success; it holds the adapter taken from the result
     * params, or the loading adapter when the params have none.
     */
    internal var response: AdResponse? = null
        private set

    // 是否已超时，超时后忽略adapter的回调
    private var cancelled = false

    // 超时任务
    private var timeoutRunnable: Runnable? = null

    interface Callback2<A : AdAdapter> {

        fun onError(task: AdNetworkTask<A>, e: AdException)
        fun onSuccess(task: AdNetworkTask<A>, response: AdResponse)
    }

    // 0: 初始, 1: 请求中, 2: 请求成功, 3: 请求失败
    var state = 0

    /**
     * 请求开始
     */
    fun start() {
        CoreLog.i("AdNetworkTask", "请求开始 $entry")
        cancelled = false
        // A disabled entry fails at once with code 4001110 and no adapter; no adapter is made and
        // no timeout is armed.
        if (!entry.enable) {
            CoreLog.i("AdNetworkTask", "${entry.advertiser} ${entry.appId} ${entry.placementId} disable")
            callback.onError(this, AdException(4001110, "${entry.advertiser} disable.", null))
            return
        }
        request()
    }

    /**
     * 请求某个广告源
     */
    private fun request() {
        val currentAdapter: A? = controller.createAdapter(entry)
        // When the factory gives no adapter, the task fails with code -5002 and no adapter in the
        // exception.
        if (currentAdapter == null) {
            CoreLog.i("AdNetworkTask", "${entry.advertiser} ${entry.appId} ${entry.placementId} 广告平台找不到")
            callback.onError(this, AdException(-5002, "${entry.advertiser} cannot found.", null))
            return
        }
        // The listener is attached before the timer is armed and the load is queued, so any result
        // the adapter reports during loadAdapter has somewhere to go.
        currentAdapter.setAdapterLoadCallback(object : DownloadListener2 {
            override fun onStateChanged(params: Params) {
                if (cancelled) {
                    return
                }
                // Takes the pending timeout off the executor so it does not also report a failure
                // after this success.
                removeTimeoutRunnable()
                CoreLog.i("AdNetworkTask", "请求 ${entry.advertiser} ${entry.appId} ${entry.placementId} 请求成功")
                state = 2

                // 从params中拿到adapter，没有则使用当前adapter
                val loadedAdapter = params.get<AdAdapter>("ad_adapter") ?: currentAdapter

                response = AdResponse("", loadedAdapter, params)
                callback.onSuccess(this@AdNetworkTask, response!!)
            }

            override fun onError(retCode: Int, errMsg: String) {
                if (cancelled) {
                    return
                }
                removeTimeoutRunnable()
                AdStringLogger.appendAndLog(
                    StringBuilder("请求 ").append(entry.advertiser).append(' ').append(entry.appId).append(' ')
                        .append(entry.placementId).append(" 请求失败 error: ").append(retCode).append(' '),
                    errMsg,
                    "AdNetworkTask"
                )
                state = 3

                callback.onError(this@AdNetworkTask, AdException(retCode, errMsg, currentAdapter))
            }
        })
        CoreLog.d("AdNetworkTask", "request ${entry.advertiser} ${entry.placementId} ${entry.timeout}ms")
        state = 1
        // Armed before the load is queued, so time spent waiting on the AD_REQ executor counts
        // toward the timeout.
        startTimeout(currentAdapter)
        ExecutorUtils.execute(ExecutorType.AD_REQ, Runnable {
            dispatchResult(this, currentAdapter)
        })
    }

    /**
     * 设置超时任务
     */
    private fun startTimeout(adapter: A) {
        CoreLog.d("AdNetworkTask", "startTimeoutRunnable ${entry.timeout}")
        removeTimeoutRunnable()
        // When it fires, cancelled makes both adapter callbacks return early, and the failure
        // carries code -5001 and the loading adapter.
        timeoutRunnable = Runnable {
            cancelled = true
            state = 3
            CoreLog.d("AdNetworkTask", "超时 ${entry.advertiser} ${entry.placementId} ${entry.timeout}ms")
            callback.onError(this, AdException(-5001, "timeout ${entry.timeout}ms", adapter))
        }
        // Scheduled with entry.timeout, which the logs print as milliseconds.
        ExecutorUtils.runAtTime(timeoutRunnable!!, entry.timeout)
    }

    /**
     * 移除超时任务
     */
    private fun removeTimeoutRunnable() {
        CoreLog.d("AdNetworkTask", "removeTimeoutRunnable $timeoutRunnable")
        timeoutRunnable?.run { ExecutorUtils.removeCallbacks(this) }
    }

    /**
     * 获取各个广告平台的posId
     */
    fun getAdapterKey(): String? {
        // The adapter is made once and cached; if the factory returns null, the next call tries
        // again.
        if (adapter == null) {
            adapter = controller.createAdapter(entry)
        }
        adapter ?: run {
            CoreLog.i("AdNetworkTask", "${entry.advertiser} ${entry.appId} ${entry.placementId} 广告平台找不到")
            return null
        }
        // The factory decides the key; BaseAdController's default implementation returns null.
        return controller.getPlacementId(adapter!!)
    }

    companion object {

        /**
         * 在广告请求线程中把adapter交给controller处理
         */
        private fun <A : AdAdapter> dispatchResult(task: AdNetworkTask<A>, adapter: A) {
            // Runs on the AD_REQ thread; loadAdapter drives the load whose outcome reaches the
            // listener set in request.
            task.controller.loadAdapter(adapter)
        }
    }
}
