/*
 * AdLoader sends one ad request and ties its timeout, response handling and reporting together.
 * interceptRequest first schedules a timeout that marks timedOut and fails the LoadCallback. It
 * then works out the response type from params and hands AdLoadCallback a cost-time map plus a
 * send timestamp. Finally it sends the request over WNS or RequestClient, based on the position
 * config's extMap. The fields requestId, placementId and retryCount are read later by
 * reportRequest and sendCostTimes, so they should be set before reporting.
 */
package com.norratra.ad.loader3

import com.norratra.ad.base.net.Request
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.store.AppStorage
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.http.ClientNetworkRequestManager
import com.norratra.ad.http.HttpConfig
import com.norratra.ad.http.RequestClient
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.player.PlayerMonitor
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

class AdLoader {

    /**
     * Reported as userId in the request report and as uin in cost reports.
     */
    var requestId: String? = null

    /**
     * 请求广告位id
     */
    var placementId: Long? = null

    var adSource: String? = null

    /**
     * 本次广告跟踪id
     */
    var traceId: String? = null

    /**
     * 当前请求重试次数
     */
    var retryCount: Int = 0

    /**
     * Holds the timeout Runnable created at the start of interceptRequest.
     */
    var timeoutTask: Runnable? = null

    /**
     * Becomes true in onTimeout; the shown code never clears it.
     */
    val timedOut = AtomicBoolean(false)

    fun interceptRequest(
        startTime: Long,
        entry: AdNetworkEntry,
        params: Params,
        attaReport: AttaReport,
        request: Request,
        bean: PosConfigBean?,
        callback: LoadCallback
    ) {
        // The timeout is scheduled before any other work, so its delay of entry.timeout counts
        // from this point.
        timeoutTask = Runnable {
            onTimeout(callback)
        }.also {
            CoreLog.d(TAG, "intercept, timeout = ${entry.timeout}")
            ExecutorUtils.postDelayed2(it, entry.timeout)
        }

        // Also passed on to AdLoadCallback.
        val cacheToLocal = params.getBoolean("cacheToLocal", false)
        if (cacheToLocal) {
            AmsDeviceUtil.amsId
            AppStorage.InstanceHolder.instance.putString("amsAppId", AmsDeviceUtil.amsId)
        }

        val costTimes  = HashMap<String, Long>()

        val requestAdByPb = params.getBoolean("requestAdByPb", false)
        val requestAdGzip = params.getBoolean("requestAdGzip", false)
        // Worked cases: requestAdByPb false gives "json" whatever requestAdGzip says; pb true with
        // gzip false gives "pb"; both true give "pbGzip".
        var respType = "json"
        if (requestAdByPb) {
            respType = if (requestAdGzip) "pbGzip" else "pb"
        }
        // Measures the time from the caller's startTime up to this point, before the send.
        costTimes["reqCostAppendParams"] = System.currentTimeMillis() - startTime
        // Records when sending starts, so AdLoadCallback can measure from this moment.
        val requestTimerHolder = AtomicReference<Long?>()
        requestTimerHolder.set(System.currentTimeMillis())
        CoreLog.i(TAG, "placementId $placementId")

        val httpConfig = HttpConfig.getInstance()
        // True only when extMap holds exactly "1"; a null bean, null extMap or missing key sends
        // through RequestClient.
        val reqByWNS = bean?.extMap?.get("requestAdByWNS") == "1"
        val defaultNetworkAdCallback = AdLoadCallback(costTimes, requestTimerHolder, entry, this@AdLoader, params, respType, callback, bean, cacheToLocal)
        // Used only on the WNS path.
        val requestDegradeCallback = RequestDegradeCallback(attaReport)
        CoreLog.i("TMEAdNetworkManager", "reqByWNS: $reqByWNS,dnsManagerEnable:false")
        if (reqByWNS) {
            ClientNetworkRequestManager.requestByWns(request, defaultNetworkAdCallback, requestDegradeCallback)
        } else {
            RequestClient.getInstance().send(request, defaultNetworkAdCallback)
        }

        PlayerMonitor.checkNeedReport("loadAd")
    }
    /**
     * nextInt(0, 100) yields 0..99 and only 0 passes, so about one call in 100 reports; the map is
     * read later on an IO thread.
     */
    fun reportCostTimes(costTimes: HashMap<String, Long>, noAd: Boolean, ext: String, protocol: Long){
        // 按1%采样上报耗时
        if (Random.nextInt(0, 100) < 1){
            ExecutorUtils.execute(ExecutorType.IO) {
                sendCostTimes(costTimes, noAd, ext,this, protocol)
            }
        }
    }
    fun reportRequest(ext: String, entry: AdNetworkEntry) {
        // The request report is sent only for positions whose config asks for it (maRequestReport,
        // through PosConfigManager.isCoverEnabled).
        if (PosConfigManager.isCoverEnabled(entry.posId)) {
            // No slot of reportBasicWithDefaults carries adSource or traceId.
            MADReportManager.reportBasicWithDefaults(
                reportAction = "request",
                placementId = placementId,
                userId = requestId,
                actionCause = ext,
                actionEntity = retryCount
            )
        }
    }
    /**
     * The flag is set before onLoadFail so that code checking timedOut inside the callback already
     * sees true.
     */
    private fun onTimeout(callback: LoadCallback) {
        timedOut.set(true)
        callback.onLoadFail(
            AdLoadException(4001106, "\u8bf7\u6c42\u4e2d\u53f0\u8d85\u65f6"), null
        )


    }
    companion object {

        /**
         * Sets reqProtocol to 2 for WNS and 0 otherwise, using the same extMap rule as
         * interceptRequest, then reports it.
         */
        @JvmStatic
        fun applyProtocol(bean: PosConfigBean?, attaReport: AttaReport) {
            val reqByWNS = bean?.extMap?.get("requestAdByWNS") == "1"
            if (reqByWNS) {
                attaReport.reqProtocol = 2L
            } else {
                attaReport.reqProtocol = 0L
            }
            CoreLog.i(AdLoader.TAG, "protocol = ${attaReport.reqProtocol}")
            AttaReportManager.report(attaReport)

            HostRegistry.initProtocol("native")
        }
        /**
         * Sends one "reqCost" report per map key, with code "0" when noAd and "1" otherwise; posId
         * is null when placementId is null.
         */
        private fun sendCostTimes(costTimes: HashMap<String, Long>, noAd: Boolean, ext: String, adLoader: AdLoader, protocol: Long) {
            for (key in costTimes.keys) {
                val cost = costTimes[key]
                CoreLog.d(TAG, "costTimes, subAction:" + key + ", cost:" + cost
                        + ", noAd:" + noAd + ", ext:" + ext)
                val attaReport = AttaReport("reqCost").apply {
                    timeCost = cost
                    subAction = key
                    uin = adLoader.requestId
                    code = if (noAd) "0" else "1"
                    posId = adLoader.placementId?.toString()
                    this.ext = ext
                    reqProtocol = protocol
                }
                AttaReportManager.report(attaReport)
            }
        }
        private const val TAG = "MADAdLoader"
    }
}
