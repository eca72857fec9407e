package com.norratra.ad.runtime

import com.norratra.ad.model.AdEvent

/**
 *
 * 结果回调
 */
fun interface ResultCallback {
    /**
     * 结果回调
     * @param event [AdEvent]
     */
    fun onResult(event: AdEvent)

    /** Same as [onResult], under the name the adapters call it by. */
    fun onAdEvent(event: AdEvent) = onResult(event)
}
