package com.norratra.ad.loader2

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.error.AdException

class AdLoadCallback(handler: BaseLoadHandler, callback: AdLoadInterceptor.AdLoadCallback) : ResponseParser.ResponseCallback {
    @JvmField
    val handler: BaseLoadHandler = handler

    @JvmField
    val callback: ResponseParser.ResponseCallback = callback

    override fun onResponse(response: AdResponse) {
        val loadHandler = handler
        // After the timeout has fired, the error has already been reported, so late results are
        // dropped to avoid a second callback.
        if (loadHandler.timedOut) {
            return
        }
        // Cancelling the pending timeout stops it firing after a real result has been delivered.
        val runnable = loadHandler.timeoutRunnable
        if (runnable != null) {
            ExecutorUtils.removeCallbacks(runnable)
        }
        callback.onResponse(response)
    }

    override fun onError(exception: AdException) {
        val loadHandler = handler
        if (loadHandler.timedOut) {
            return
        }
        val runnable = loadHandler.timeoutRunnable
        if (runnable != null) {
            ExecutorUtils.removeCallbacks(runnable)
        }
        callback.onError(exception)
    }
}
