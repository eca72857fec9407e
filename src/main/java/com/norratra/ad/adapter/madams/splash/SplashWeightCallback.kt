/*
 * Wraps a Boolean download-result callback with a timeout guard. If the shared timeout flag is
 * already set, the result is dropped. Otherwise it cancels the pending timeout runnable, stores
 * whether the result was true, reports a downSucc or downFail compare event through the adapter,
 * and forwards the stored value.
 */
package com.norratra.ad.adapter.madams.splash

import android.webkit.ValueCallback
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import kotlin.jvm.internal.Ref

class SplashWeightCallback(
    private val timeout: Ref.BooleanRef,
    private val timeoutRunnable: Runnable,
    private val result: Ref.ObjectRef<Boolean>,
    private val adapter: OperExpertSplashAdapter,
    private val callback: ValueCallback<Boolean>
) : ValueCallback<Boolean> {
    override fun onReceiveValue(t: Boolean?) {
        val timeout1 = timeout
        // The flag is shared with the timeout path; once set, nothing is reported and the wrapped
        // callback gets nothing from here.
        if (timeout1.element) {
            CoreLog.i("OperationSplashAdapter", "handleSplashWeightSort 下载已超时 不需要上报")
            return
        }
        // Cancelling keeps the timeout runnable from firing after a result has arrived.
        ExecutorUtils.removeCallbacks2(timeoutRunnable)
        val t1 = t
        // A null result counts as false.
        result.element = t1 == true
        if (t1 == true) {
            // Remaining time is mFetchDelay minus elapsed time minus 200 ms; for example, a 3000
            // ms delay with 1000 ms elapsed logs 1800.
            CoreLog.i("OperationSplashAdapter", "handleSplashWeightSort 下载完成 剩余时间${adapter.mFetchDelay - (System.currentTimeMillis() - adapter.recordTime) - 200}")
            val s = adapter.liveInfo?.base?.adSource?.toString()
            // Weight falls back to 100 when liveInfo, base or weight is missing.
            val weight = adapter.liveInfo?.base?.weight ?: 100
            val cl = adapter.liveInfo?.base?.cl
            adapter.reportAttaCompare("downSucc", s, weight, cl)
        } else {
            CoreLog.i("OperationSplashAdapter", "handleSplashWeightSort 下载失败")
            val s = adapter.liveInfo?.base?.adSource?.toString()
            val weight = adapter.liveInfo?.base?.weight ?: 100
            val cl = adapter.liveInfo?.base?.cl
            adapter.reportAttaCompare("downFail", s, weight, cl)
        }
        callback.onReceiveValue(result.element)
    }
}
