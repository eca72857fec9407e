/*
 * Bridges an asynchronous request callback to a blocked waiter: each outcome counts the latch
 * down, and a success first stores the response in the shared holder.
 */
package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ResponseLatchCallback(private val responseHolder: Ref.ObjectRef<NetResponse?>,
                                     private val latch: CountDownLatch) :
    RequestTypeCallback<NetResponse> {
    override fun onResponse(request: Request, response: NetResponse) {
        // The holder is written before countDown, so a thread returning from await sees this
        // response.
        responseHolder.element = response
        latch.countDown()
    }

    /**
     * On failure the error is discarded and the holder keeps whatever value the waiter put there
     * beforehand.
     */
    override fun onFailure(request: Request, error: HttpErrorException) {
        latch.countDown()
    }

    override fun onRequestStart() {}
}
