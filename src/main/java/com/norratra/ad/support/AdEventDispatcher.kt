package com.norratra.ad.support

import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.model.AdEvent
import com.norratra.ad.runtime.ResultCallback

/**
 * Hands an ad event to a listener on the main thread: at once when called there, else posted.
 */
object AdEventDispatcher {
    @JvmStatic
    fun dispatch(builder: AdEvent.Builder, listener: ResultCallback) {
        val event = AdEvent(builder)
        ExecutorUtils.runNow(Runnable { listener.onResult(event) })
    }
}
