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
}
