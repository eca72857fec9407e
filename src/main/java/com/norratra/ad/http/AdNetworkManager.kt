/*
 * Sends an ad request either over WNS or directly through RequestClient, and returns the result as
 * a NetResponse in both cases. On the WNS path the caller's thread blocks on a one-count latch
 * while the request runs on the AD_REQ executor. A ResponseLatchCallback shares a holder with the
 * caller, fills it and releases the latch.
 */
package com.norratra.ad.http

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operation.DowngradeCallback
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * 广告模块的网络请求的聚合，最终结果均为NetResponse
 * 1.WNS通路，同步等待回调结果
 * 2.非WNS通路，直接通过RequestClient请求
 */
class AdNetworkManager {
    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls to getInstance
         * still create only one instance.
         */
        private val lazyInstance = lazy { newInstance() }
        fun getInstance() : AdNetworkManager {
            return lazyInstance.value
        }
        private fun newInstance(): AdNetworkManager {
            return AdNetworkManager()
        }
    }

    @Throws(InterruptedException::class)
    fun requestNetwork(reqByWns: Boolean, request: Request, degradeCallback: DowngradeCallback): NetResponse? {
        CoreLog.info("TMEAdNetworkManager", " reqByWNS:$reqByWns, dnsManagerEnable:false")
        if (reqByWns) {
            val responseHolder = Ref.ObjectRef<NetResponse?>()
            // Pre-set to a -103 result because a failure callback only releases the latch, so the
            // caller gets this result instead of null.
            responseHolder.element = NetResponse(NetResponse.HttpResultBuilder(-103))
            val latch = CountDownLatch(1)
            ExecutorUtils.execute(ExecutorType.AD_REQ) {
                performRequest(request, degradeCallback, responseHolder, latch)
            }
            // Blocks with no timeout until the callback counts down, and throws
            // InterruptedException if the waiting thread is interrupted.
            latch.await()
            return responseHolder.element
        }
        // The non-WNS path runs synchronously on the calling thread and returns whatever
        // RequestClient yields.
        return RequestClient.request(RequestClient.instance, request)

    }

    private fun performRequest(
        request: Request,
        degradeCallback: DegradeCallback,
        respResult: Ref.ObjectRef<NetResponse?>,
        countDownLatch: CountDownLatch) {
        ClientNetworkRequestManager.requestByWns(request, ResponseLatchCallback(respResult, countDownLatch), degradeCallback)
    }
}
