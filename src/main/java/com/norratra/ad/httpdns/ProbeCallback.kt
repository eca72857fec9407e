/*
 * Reports a probe's outcome back to the thread blocked in sendProbe. A response sets result to
 * true and is closed without being read, and a failure sets it to false. Either way the latch is
 * counted down once, after the write, so the waiting thread sees the value.
 */
package com.norratra.ad.httpdns

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ProbeCallback(
    val result: Ref.BooleanRef,
    val latch: CountDownLatch
) :
    RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.i("HttpDnsResolver", " 探测失败")
        result.element = false
        latch.countDown()
    }

    override fun onResponse(request: Request, response: NetResponse) {
        CoreLog.i("HttpDnsResolver", "${request.url} 探测成功")
        result.element = true
        response.close()
        latch.countDown()
    }
}
