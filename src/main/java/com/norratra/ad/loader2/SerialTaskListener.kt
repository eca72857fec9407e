/*
 * Drives the serial chain: a success goes straight to the caller, and a failure either starts the
 * next entry with this same listener or, after the last entry, reports one combined error.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.error.AdException
import kotlin.jvm.internal.Ref

internal class SerialTaskListener<T : AdAdapter>(
    private val callback: ResponseParser.ResponseCallback2,
    private val taskCounter: Ref.IntRef,
    private val serialHandler: SerialLoadHandler<T>,
    private val entries: List<AdNetworkEntry>,
    private val request: AdRequest
) :
    AdNetworkTask.Callback2<T> {
    override fun onSuccess(task: AdNetworkTask<T>, response: AdResponse) {
        callback.onResponse(response)
    }

    override fun onError(task: AdNetworkTask<T>, e: AdException) {
        taskCounter.element++
        serialHandler.apply {
            testPointUrl =
                "${serialHandler.testPointUrl}${task.entry.advertiser} request error [code=${e.code} msg=${e.message}]; "
        }
        e.adapter?.pickAdError(e.code, e.msg)
        // A -5004 code is recorded unless 4001501 is already set; any other code leaves the
        // handler's code unchanged.
        if (e.code == -5004) {
            if (serialHandler.code != 4001501) serialHandler.code = -5004
        }
        // Example with two entries: the first failure makes the counter 1 and starts entry 1; the
        // second failure makes it 2, equal to the size, and the chain ends with the error.
        if (taskCounter.element >= entries.size) {
            callback.onError(
                AdException(
                    serialHandler.code,
                    serialHandler.testPointUrl,
                    e.adapter
                )
            )
        } else {
            val entry = entries[taskCounter.element]
            // Only amsAppId is set on later entries; posId and amsPosId keep whatever values the
            // entry already holds.
            entry.amsAppId = serialHandler.appId
            AdNetworkTask(
                request, serialHandler.controller, entry,
                this
            ).start()
        }
    }
}
