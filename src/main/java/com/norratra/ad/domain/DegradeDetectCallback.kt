/*
 * Ends a main-domain probe as failed when the transport reports a downgrade. It logs the checker
 * key, stores false in the shared result and counts the latch down, so the thread blocked in
 * detectMainDomain resumes with a failed outcome.
 */
package com.norratra.ad.domain

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.http.NetResponse
import com.norratra.ad.loader3.AdLogUtil
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch

/**
 * Quic降级通道回调
 */
class DegradeDetectCallback(
    val checker: DomainModeChecker,
    val latch: CountDownLatch,
    val result: Ref.BooleanRef
) : DegradeCallback {
    override fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>) {
        AdLogUtil.log(StringBuilder(), checker.key, ":DowngradeCallback 探测失败", "DomainModeChecker")
        result.element = false
        latch.countDown()
    }
}
