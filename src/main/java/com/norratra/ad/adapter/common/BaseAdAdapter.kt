/*
 * Base class that routes an ad network adapter's load results and ad events to its caller. A load
 * outcome goes to the one-shot DownloadListener2 set by setAdapterLoadCallback if present,
 * otherwise to mAdListener as event 10001 or 10002. setAdListener always wraps the caller's
 * listener in ProxyListener, and onAdEvent delivers events on the main thread. Third-party loads
 * reuse the same path through ThirdPartyLoadCallback, and the manager behind them is created
 * lazily.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.apptask3.ActiveTaskHandler
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.SafeJob
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.support.AdEventDispatcher
import com.norratra.ad.thirdpartyad.ThirdPartyAdManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo

/**
 * 广告adapter的基类
 *
 */
abstract class BaseAdAdapter(
    val context: Context, val entry: AdNetworkEntry,
    val params: Params
) :
    AdAdapter {

    var mAdListener: ResultCallback? = null
    /**
     * Consumed once: the success and failure paths call it and then set it to null.
     */
    var adapterCallback: DownloadListener2? = null

    override val adnEntry: AdNetworkEntry get() = entry
    final override val advertiserName: String get() = entry.advertiser

    @Volatile
    var liveJointAdInfo: AdInfo? = null

    @Volatile
    internal var appActiveTask: ActiveTaskHandler? = null

    @Volatile
    var appActiveTaskInfo: TaskInfo? = null

    @Volatile
    var adInfo: AdInfo? = null

    /**
     * 获取第三方SDK广告数据的动作
     */
    val thirdPartyAdManager: ThirdPartyAdManager by lazy {
        // Created on first access, so initPangleSdk runs at most once per adapter.
        ThirdPartyAdManager(entry.posId).apply {
            initPangleSdk()
        }

    }

    /**
     * 第三方广告数据获取到后的回调
     */
    val thirdPartyAdLoadCallback: DownloadListener2 by lazy {
        ThirdPartyLoadCallback(this)
    }

    class ThirdPartyLoadCallback(private val adapter: BaseAdAdapter) : DownloadListener2 {
        override fun onStateChanged(params: Params) {
            adapter.onAdapterLoadSuccess(params)
            // Runs after the adapter's success handler, which a subclass may override, and then
            // clears the manager callback's nextCallback once the single result is delivered.
            adapter.thirdPartyAdManager.getCallback().nextCallback = null
        }

        override fun onError(errorCode: Int, errMsg: String) {
            adapter.onAdapterLoadFail(errorCode, errMsg)
            adapter.thirdPartyAdManager.getCallback().nextCallback = null
        }
    }

    fun onAdEvent(event: AdEvent) {
        val runnable = Runnable {
            CoreLog.d(TAG, "[onAdEvent] ${this.javaClass} $event")
            mAdListener?.onResult(event)
        }

        // safe run
        if (ExecutorUtils.isMainThread()) {
            SafeJob.wrap(runnable, true).run()
        } else {
            ExecutorUtils.generateMessageCallbacks(runnable, true)?.run {
                ExecutorUtils.getMainHandler().sendMessageAtFrontOfQueue(this)
            } ?: ExecutorUtils.getMainHandler().postAtFrontOfQueue(runnable)
        }
    }

    /**
     * created by [setAdListener]
     *
     *
     */
    inner class ProxyListener(val listener: ResultCallback?) : ResultCallback {
        override fun onResult(event: AdEvent) {
            CoreLog.d(TAG, "ProxyListener onAdEvent ${event.event}")
            // Exposure 10004 and click 10005 hooks run before the event is forwarded; a null
            // wrapped listener simply receives nothing.
            when (event.event) {
                // 暴露
                10004 -> {
                    onAdapterExpose()
                }
                // 点击
                10005 -> {
                    onAdapterClick()
                }
            }

            listener?.onResult(event)
        }
    }

    private fun onAdapterExpose() {
        // nothing
    }

    private fun onAdapterClick() {
        // nothing
    }

    open fun onAdapterLoadSuccess(params: Params = Params()) {
        // Callback and listener are exclusive: run returns Unit after clearing, so the elvis
        // branch runs only when no callback is set, and with neither set the result is dropped.
        adapterCallback?.run {
            onStateChanged(params)
            adapterCallback = null
        } ?: mAdListener?.run {
            AdEventDispatcher.dispatch(AdEvent.Builder(10001), this)
        }
    }

    open fun onAdapterLoadFail(errCode: Int, errMsg: String) {
        adapterCallback?.run {
            onError(errCode, errMsg)
            adapterCallback = null
        } ?: mAdListener?.run {
            // Failure event 10002 carries the code and message under "errCode" and "errMsg".
            AdEventDispatcher.dispatch(
                AdEvent.Builder(10002)
                    .putExtra(errCode, "errCode").putExtra(errMsg, "errMsg"), this
            )
        }
    }

    override fun pickAdError(errorCode: Int, errorMsg: String) {
        CoreLog.d(TAG, "[pickAdError] $this")
    }

    override fun setAdapterLoadCallback(callback: DownloadListener2) {
        this.adapterCallback = callback
    }

    final override fun setAdListener(listener: ResultCallback?) {
        mAdListener = ProxyListener(listener)
    }

    companion object {
        const val VL_REPORT_PERCENT = 10
        const val NATIVE_REPORT_PERCENT = 1
        private const val TAG = "BaseAdAdapter"
    }
}
