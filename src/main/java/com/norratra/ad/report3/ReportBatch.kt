/*
 * Queues MadReportObj items and uploads them in batches of at most ten, as protobuf or JSON
 * depending on TmeConfigManager.maReportByPb. An upload starts when the tenth item is added, every
 * 10 seconds on a fixed-delay timer, when the app goes to the background, when the network comes
 * back, or on reportImmediately. Only one request is in flight at a time, guarded by the uploading
 * flag that BatchCallback clears. A successful response drops the sent items from the head of the
 * queue, and a failure keeps them for the next attempt. Each send stops the timer, and only
 * addReportBean starts it again.
 */
package com.norratra.ad.report3

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.NamedThreadFactory
import com.norratra.ad.concurrent.SafeJob
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.MediaType
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestBody
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.network.NetworkType2 as NetworkType
import com.norratra.ad.proto.ReportItemList
import com.norratra.ad.proto.StatusInfo
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.url.UrlBuilder.buildReportUrl
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.ForegroundListener
import com.norratra.ad.util.NetworkUtils
import com.norratra.ad.util.NetworkUtils2
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

object ReportBatch : ForegroundListener, NetworkUtils2.NetworkStatusListener {

    /**
     * Copy-on-write allows the size checks and indexed reads while items are appended. Head
     * removal after an upload runs while holding the ReportBatch lock.
     */
    private val pendingReports = CopyOnWriteArrayList<MadReportObj>()
    /**
     * Set in reportBatch and cleared by BatchCallback on success, failure or a parse error, so a
     * second batch cannot start while one is pending.
     */
    private val uploading = AtomicBoolean(false)
    /**
     * A single thread runs the periodic flush, so timer runs never overlap each other.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor(
        NamedThreadFactory(Thread.NORM_PRIORITY, "TMEAds-Report-MAD")
    )
    /**
     * Null means no timer is scheduled. startTask and stopTask keep this in step with the
     * executor.
     */
    @Volatile
    private var reportTask: ScheduledFuture<*>? = null
    private val flushTask = Runnable {
        periodicFlush()
    }

    /**
     * Runs on first use of the object, so listeners exist only after something touches
     * ReportBatch.
     */
    init {
        NetworkUtils.addNetworkStatusListener(this)
        ActivityStateTracker.addListener(this)
    }

    /**
     * 立即上报
     */
    fun reportImmediately() {
        // Moves the synchronized batch build and request onto an IO thread so the caller is not
        // blocked.
        postToIo {
            flushReports()
        }
    }

    private fun flushReports() {
        reportBatch()
    }

    private fun periodicFlush() {
        CoreLog.info("MADReportBatch", "report batch each 10s with size:${pendingReports.size}")
        reportBatch()
    }

    override fun onAppForeground() {}

    override fun onAppBackground() {
        if (pendingReports.size > 0) {
            CoreLog.info("MADReportBatch", "enter background, report immediately")
            reportImmediately()
        }
    }

    /**
     * Synchronized with reportBatch, so an add never interleaves with building a batch.
     */
    @Synchronized
    fun addReportBean(madReportObj: MadReportObj) {
        pendingReports.add(madReportObj)
        // With 9 queued items, adding one more makes 10 and triggers an immediate upload. The
        // timer is started as well in case that upload is skipped.
        if (pendingReports.size >= 10) {
            reportImmediately()
        }
        startTask()
        CoreLog.info("MADReportBatch", "addReportBean size:${pendingReports.size}")
    }

    @Synchronized
    private fun reportBatch() {
        if (pendingReports.size == 0) return
        // A check-then-set under the object lock. Another trigger while a request is pending
        // simply returns, and its items wait for the next trigger.
        if (uploading.get()) return

        uploading.set(true)
        val isProto = TmeConfigManager.maReportByPb
        val (body, requestSize) = if (isProto) {
            val list = ReportItemList.newBuilder()
            var index = 0
            // At most ten items per request. With 13 pending, items 0 to 9 are sent, requestSize
            // is 10, and 3 stay queued.
            while (index < pendingReports.size && index < 10) {
                val protoItem = pendingReports[index].buildProto()
                list.addItems(protoItem)
                index++
            }
            // The count travels to BatchCallback so it knows how many head items to remove on
            // success.
            Pair(ProtoRequestBody(list.build()), index)
        } else {
            val jsonReport = JSONObject()
            val data = JSONArray()
            var index = 0
            while (index < pendingReports.size && index < 10) {
                val item = pendingReports[index]
                data.put(item.toJsonObject())
                index++
            }
            jsonReport.put("data_reports", data)
            Pair(RequestBody.create(jsonReport.toString(), MediaType.JSON), index)
        }
        CoreLog.info("MADReportBatch", "reportBatch start, size:$requestSize")
        // The timer is cancelled on every send. It restarts only through addReportBean.
        stopTask()
        val builder = Request.Builder()
        // The flag is read again here, separately from isProto above, to choose the proto headers.
        if (TmeConfigManager.maReportByPb) {
            builder.addHeader("Accept", "application/proto")
            builder.addHeader("Content-Type", "application/proto")
        }
        val request = builder.method("POST")
            .url(buildReportUrl(true))
            .body(body)
            .build()
        val startTime = System.currentTimeMillis()
        CoreLog.debug("MADReportBatch", "reportBatch, $request")
        // BatchCallback receives the outcome and is responsible for resetting uploading.
        RequestClient.client.execute(request, BatchCallback(startTime, requestSize))
    }

    @Synchronized
    private fun startTask() {
        if (reportTask == null) {
            val byPb = TmeConfigManager.maReportByPb
            CoreLog.info("MADReportBatch", "startTask , report by ${if (byPb) "PB" else "Json"}")
            // Both the first run and the gap between runs are 10 seconds, measured from the end of
            // the previous run.
            reportTask = executor.scheduleWithFixedDelay(SafeJob.wrap(flushTask, false), 10, 10, TimeUnit.SECONDS)
        }
    }

    @Synchronized
    private fun stopTask() {
        reportTask?.apply {
            CoreLog.info("MADReportBatch", "stopTask")
            if (!this.isCancelled) {
                cancel(true)
            }
        }
        reportTask = null
    }

    override fun onStatusChanged(oldNet: NetworkType?, newNet: NetworkType?) {
        // Only a change from no or unknown network to a known network triggers a flush. Switches
        // between two connected types do not.
        if ((oldNet == NetworkType.NETWORK_NO || oldNet == NetworkType.NETWORK_UNKNOWN) &&
            (newNet != NetworkType.NETWORK_NO && newNet != NetworkType.NETWORK_UNKNOWN)
        ) {
            CoreLog.info("MADReportBatch", "network change : $oldNet -> $newNet, report immediately")
            reportImmediately()
        }
    }

    /**
     * Reports timing and result code for about 1 in 100 calls, since nextInt(0, 100) < 1 matches
     * only 0. A null size selects "pb"/"json". BatchCallback always passes a size, so its calls
     * get "pbBatch"/"jsonBatch".
     */
    internal fun reportStat(errCode: Int, startTime: Long, size: Int?) {
        val type = if (size == null) {
            if (TmeConfigManager.maReportByPb) "pb" else "json"
        } else {
            if (TmeConfigManager.maReportByPb) "pbBatch" else "jsonBatch"
        }
        val timeCost = System.currentTimeMillis() - startTime
        if (Random.nextInt(0, 100) < 1) {
            val attaReport = AttaReport("report")
            attaReport.subAction = type
            attaReport.timeCost = timeCost
            attaReport.code = errCode.toString()
            attaReport.ext = size?.toString()
            AttaReportManager.report(attaReport)
        }
    }

    /**
     * Holds the request start time and how many head items the request carried.
     */
    private class BatchCallback(
        private val startTime: Long,
        private val size: Int,
    ) : RequestTypeCallback<Any?> {

        override fun onRequestStart() {}

        /**
         * Items stay queued, so the next trigger resends the same head items.
         */
        override fun onFailure(request: Request, error: HttpErrorException) {
            reportStat(error.errCode, startTime, size)
            CoreLog.errorWithThrowable("MADReportBatch", "reportBatch fail !!!", error)
            uploading.set(false)
        }

        override fun onResponse(request: Request, response: Any?) {
            val netResponse = response as NetResponse
            try {
                // parseResponse also closes the response, and the finally block closes it again.
                val (responseCode, msg) = parseResponse(netResponse)
                if (responseCode == 200) {
                    stopTask()
                    synchronized(ReportBatch) {
                        // New items are only appended at the tail, so the sent items are still the
                        // first size entries. With 15 pending and size 10, ten removals leave 5.
                        if (pendingReports.size <= size) {
                            pendingReports.clear()
                        } else {
                            for (index in 0 until size) {
                                pendingReports.removeAt(0)
                            }
                        }
                    }
                    CoreLog.info("MADReportBatch", "reportBatch success")
                    reportStat(0, startTime, size)
                } else {
                    CoreLog.info("MADReportBatch", "reportBatch fail errCode : $responseCode ,msg: $msg")
                    reportStat(responseCode, startTime, size)
                }
            } catch (t: Throwable) {
                CoreLog.errorWithThrowable("MADReportBatch", "reportBatch onResponse, error", t)
            } finally {
                netResponse.close()
            }
            // Placed after try/finally so the flag clears even when parsing throws.
            uploading.set(false)
        }
    }

    /**
     * For protobuf, a parse exception is not caught here and reaches the catch in onResponse. For
     * JSON, a missing ret_code or bad body maps to code 410 with an empty message.
     */
    internal fun parseResponse(response: NetResponse): Pair<Int, String> {
        val result = if (TmeConfigManager.maReportByPb) {
            val statusInfo = StatusInfo.parseFrom(response.body?.inputStream)
            Pair(statusInfo.code, statusInfo.message)
        } else {
            try {
                val responseStr = response.body!!.readString()
                val responseJson = JSONObject(responseStr)
                val errCode: Int = responseJson.getInt("ret_code")
                val errMsg = responseJson.optString("err_msg", "")
                Pair(errCode, errMsg)
            } catch (t: Throwable) {
                CoreLog.errorWithThrowable(
                    "MADReportBatch",
                    "parseServerRealResponse catch error, responseBody = ${response.body}",
                    t
                )
                Pair(410, "")
            }
        }
        response.close()
        return result
    }
}
