/*
 * Wraps a response callback so that results arriving after the load handler's timeout has fired
 * are dropped, and results arriving in time first cancel the pending timeout task and are then
 * passed on unchanged.
 */
package com.norratra.ad.loader2

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.error.AdException

class AdResponseParseCallback(handler: BaseLoadHandler, callback: ResponseParser.ResponseCallback2) : ResponseParser.ResponseCallback2 {
    @JvmField
    val handler: BaseLoadHandler = handler

    @JvmField
    val callback: ResponseParser.ResponseCallback2 = callback

    override fun onResponse(response: AdResponse) {
        val loadHandler = handler
        if (loadHandler.timedOut) {
            return
        }
        // Removing the scheduled timeout task keeps it from firing later and reporting
        // AdException.TIMEOUT after a real result has already been delivered.
        val runnable = loadHandler.timeoutRunnable
        if (runnable != null) {
            ExecutorUtils.removeCallbacks(runnable)
        }
        callback.onResponse(response)
    }

    override fun onError(adException: AdException) {
        val loadHandler = handler
        if (loadHandler.timedOut) {
            return
        }
        val runnable = loadHandler.timeoutRunnable
        if (runnable != null) {
            ExecutorUtils.removeCallbacks(runnable)
        }
        callback.onError(adException)
    }
}
