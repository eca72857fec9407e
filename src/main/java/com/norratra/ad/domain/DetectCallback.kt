/*
 * Receives the outcome of the probe request that detectMainDomain enqueues and hands it back to
 * the waiting thread. Each outcome writes the shared BooleanRef first and then counts the latch
 * down, so the value is already set when await returns.
 */
package com.norratra.ad.domain

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.log2.CoreLog
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch

/**
 * 默认域名探测通道回调
 */
class DetectCallback(
    val checker: DomainModeChecker,
    val latch: CountDownLatch,
    val result: Ref.BooleanRef
) : RequestTypeCallback<NetResponse> {

    override fun onFailure(request: Request, error: HttpErrorException) {
        AdLogUtil.log(StringBuilder(), checker.key, ":探测失败", "DomainModeChecker")
        result.element = false
        latch.countDown()
    }

    override fun onRequestStart() {}

    override fun onResponse(request: Request, response: NetResponse) {
        CoreLog.i(
            "DomainModeChecker",
            request.url + " 探测成功"
        )
        result.element = true
        // The probe only needs the success signal, so the response is closed before the waiting
        // thread is released.
        response.close()
        latch.countDown()
    }
}
