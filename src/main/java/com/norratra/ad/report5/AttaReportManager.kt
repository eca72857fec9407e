/*
 * Queues report lines per atta ID and sends them in batches as JSON POST requests. Callers hand
 * over a model or a lambda; both are posted to the RBG executor, given an action time and
 * serialised, and the line is appended to that ID's list in pendingLines. A list that reaches 10
 * lines is flushed at once; otherwise a polling worker periodically flushes every list.
 * batchingFlags allows one request in flight per ID, and lines are removed only when a response
 * arrives. In the background, a round that sends nothing stops the worker; the next report,
 * network change or foreground/background switch starts it again.
 */
package com.norratra.ad.report5

import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.network.NetworkType2
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.AsyncPollingWorker
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.SafeJob
import com.norratra.ad.concurrent.postToRbg
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.ForegroundListener
import com.norratra.ad.util.NetworkUtils2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

internal object AttaReportManager {

    private const val TAG = "AttaReportManager"

    /**
     * Per atta ID, the serialised lines not yet confirmed, in enqueue order; the head of each list
     * is what the in-flight request carries.
     */
    private val pendingLines = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    /**
     * Per atta ID, true while a batch request is in flight. Created in flushBatch under lock and
     * set back to false on every exit path of that request.
     */
    private val batchingFlags = ConcurrentHashMap<String, AtomicBoolean>()
    /**
     * Guards batchTask, the check-and-send in flushBatch and the removal of sent lines in
     * onResponse.
     */
    private val lock = Any()
    /**
     * Written by the foreground listener and read on the polling thread; it only decides whether
     * an idle round stops the worker.
     */
    @Volatile
    private var isForeground = true
    /**
     * Null while no poller runs; it is created and stopped only under lock.
     */
    private var batchTask: AsyncPollingWorker? = null
    private val batchRunnable = Runnable {
        releaseBatchTimerIfIdle()
    }

    /**
     * Network changes and foreground/background switches restart a stopped poller, so lines left
     * over from a background period are retried.
     */
    init {
        NetworkUtils2.addNetworkStatusListener(object : NetworkUtils2.NetworkStatusListener {
            override fun onStatusChanged(oldType: NetworkType2?, newType: NetworkType2?) {
                scheduleBatchTimer()
            }
        })
        ActivityStateTracker.addListener(object : ForegroundListener {
            override fun onAppForeground() {
                isForeground = true
                scheduleBatchTimer()
            }

            override fun onAppBackground() {
                isForeground = false
                scheduleBatchTimer()
            }
        })
    }

    /**
     * Flushes every ID that has lines. batchReported becomes true only if at least one request was
     * enqueued, so a round blocked by a request still in flight counts as sending nothing. In the
     * background such a round stops the worker.
     */
    private fun releaseBatchTimerIfIdle() {
        var batchReported = false
        pendingLines.forEach {
            if (flushBatch(it.key)) {
                batchReported = true
            }
        }

        if (!isForeground && !batchReported) {
            CoreLog.i(TAG, "在后台且无任务上报，将定时任务置为null")
            synchronized(lock) {
                batchTask?.stopPolling()
                batchTask = null
            }
        }
    }

    /**
     * The model is already built on the caller's thread; only the time stamp, serialisation and
     * queueing run on RBG.
     */
    internal fun reportModel(model: ReportModel) {
        postToRbg { enqueueModel(model) }
    }

    /**
     * The lambda runs on RBG, so building the model, including its logging, happens off the
     * caller's thread.
     */
    internal fun reportLazy(block: () -> ReportModel) {
        postToRbg { enqueueBlock(block) }
    }

    /** Other call forms of [reportModel] / [reportLazy]. */
    @JvmStatic
    fun report(model: ReportModel) = reportModel(model)

    internal fun report(block: () -> ReportModel) = reportLazy(block)

    /**
     * Named-argument entry into reportAction. Here posId defaults to "" and memberLevel to the
     * SDK's current level, whereas reportAction defaults both to null.
     */
    internal fun reportAtta(
        action: String,
        adInfo: AdInfo?,
        subAction: String? = null,
        timeCost: Long? = null,
        posId: String? = "",
        code: String? = null,
        ext: String? = null,
        reqProtocol: Long? = 0,
        hotLaunch: Boolean? = null,
        memberLevel: Long? = TmeAdSdk.memberLevel.toLong(),
        times: Long? = null,
        reqSeq: String? = null,
        deviceId: String? = null
    ) {
        reportAction(
            action = action,
            subAction = subAction,
            adInfo = adInfo,
            code = code,
            timeCost = timeCost,
            posId = posId,
            ext = ext,
            reqProtocol = reqProtocol,
            hotLaunch = hotLaunch,
            memberLevel = memberLevel,
            times = times,
            reqSeq = reqSeq,
            deviceId = deviceId
        )
    }

    private fun enqueueBlock(block: () -> ReportModel) {
        enqueueModel(block())
    }

    private fun enqueueModel(model: ReportModel) {
        // A time held in SafeJob.startTimeLocal takes precedence; only when it is absent is the
        // current clock used.
        model.actionTime = SafeJob.startTimeLocal.get() ?: System.currentTimeMillis()
        // A null line means serialisation failed, and the event is dropped without any log.
        model.reportString?.let {
            val attaId = model.attaId
            // getOrPut on the concurrent map is atomic: two report threads creating the list at
            // once would otherwise each put their own, and the lines of the replaced one were lost.
            pendingLines.getOrPut(attaId) { CopyOnWriteArrayList() }.let { list ->
                list.add(it)
                // The tenth line triggers an immediate flush. If a request for this ID is already
                // in flight, flushBatch returns false and the lines wait for the poller.
                if (list.size >= 10) {
                    flushBatch(attaId)
                }
            }
            // Any report restarts the poller if an idle background round stopped it.
            synchronized(lock) {
                if (batchTask == null) {
                    batchTask = AsyncPollingWorker(batchRunnable, 10 * 1000L, false,
                            "Report-AttaBatch").apply { startPolling(null) }
                }
            }
        }
    }

    /**
     * A cache event of [adInfo] (e.g. action "cache", subAction "show_remove"); the ad position and
     * show type have no column of their own and go in ext as JSON.
     */
    internal fun reportCache(
        action: String,
        adInfo: AdInfo?,
        subAction: String?,
        posId: String? = null,
        adPos: String? = null,
        adShowType: Long? = null
    ) {
        // Example: adPos "3" with a null adShowType gives {"adPos":"3"}, because JSONObject.put
        // removes the key when the value is null.
        val ext = org.json.JSONObject().put("adPos", adPos).put("adShowType", adShowType).toString()
        // Positional call, so posId is passed as posId, and timeCost and code are null.
        reportAction(action, subAction, adInfo, posId, null, null, ext)
    }

    /**
     * Cache and bidding report of the hybrid cache ads: the slot asked for (curPosId), the ad's
     * cache weight and eCPM, the bidding id (noonce), whether several ads were bid and the error
     * text go into ext.
     */
    internal fun reportCache(
        action: String,
        adInfo: AdInfo?,
        subAction: String?,
        posId: String? = null,
        errMsg: String? = null,
        curPosId: String? = null,
        weight: Long? = null,
        isMultiBid: Boolean? = null,
        eCpm: Long? = null,
        noonce: String? = null
    ) {
        // Null arguments are left out of the JSON, so ext lists only the values that were given.
        val ext = org.json.JSONObject().put("curPosId", curPosId).put("weight", weight).put("eCpm", eCpm)
            .put("noonce", noonce).put("isMultiBid", isMultiBid).put("errMsg", errMsg).toString()
        reportAction(action, subAction, adInfo, posId, null, null, ext)
    }

    internal fun reportAction(
        action: String,
        subAction: String?,
        adInfo: AdInfo?,
        posId: String? = null,
        timeCost: Long?,
        code: String?,
        ext: String? = null,
        reqSeq: String? = null,
        reqProtocol: Long? = 0,
        hotLaunch: Boolean? = null,
        memberLevel: Long? = null,
        times: Long? = null,
        deviceId: String? = null
    ) {
        // Because the model is built lazily on RBG, adInfo is read there and not on the caller's
        // thread.
        reportLazy { buildActionModel(action, subAction, adInfo, code, timeCost, reqSeq, posId, ext, reqProtocol, hotLaunch, memberLevel, times, deviceId) }
    }

    /**
     * Values from adInfo override the arguments. reqSeq uses the argument only when adInfo.respSeq
     * is null, posId only when adInfo.posId is null, and uin is the SDK user ID when the ad's user
     * ID is null or empty.
     */
    private fun buildActionModel(
        action: String,
        subAction: String?,
        adInfo: AdInfo?,
        code: String?,
        timeCost: Long?,
        reqSeq: String?,
        posId: String? = null,
        ext: String? = null,
        reqProtocol: Long? = 0,
        hotLaunch: Boolean? = null,
        memberLevel: Long? = null,
        times: Long? = null,
        deviceId: String? = null
    ): ReportModel {
        CoreLog.i(TAG, "report, action:$action, subAction:$subAction, ad:${adInfo?.base?.cl}, code:$code")
        val attaReport = AttaReport(action).apply {
            this.subAction = subAction
            this.timeCost = timeCost
            this.reqSeq = adInfo?.respSeq ?: reqSeq

            this.uin = if (adInfo?.userId.isNullOrEmpty()) {
                TmeAdSdk.userId
            } else {
                adInfo?.userId
            }
            this.adId = adInfo?.base?.cl
            // Calling toString() on a null adSource yields the text "null".
            this.adSource = adInfo?.base?.adSource.toString()
            // Example: adPos 2 and respSeq "r1" give "2_r1"; without adInfo the value is
            // "null_null".
            this.ticket = "${adInfo?.base?.adPos}_${adInfo?.respSeq}"
            this.hotLaunch = false
            this.posId = adInfo?.posId ?: posId
            this.code = code
            this.ext = ext
            this.reqProtocol = reqProtocol
            // Replaces the false set above, so a null argument leaves the column empty.
            this.hotLaunch = hotLaunch
            this.memberLevel = memberLevel
            this.times = times
            this.deviceId = deviceId
        }

        return attaReport
    }

    /**
     * An unlocked quick check; startBatchTimer repeats it under lock, so two listeners firing
     * together still start only one poller.
     */
    private fun scheduleBatchTimer() {
        if (batchTask != null) {
            return
        }
        postToRbg {
            startBatchTimer()
        }
    }

    private fun startBatchTimer() {
        synchronized(lock) {
            if (batchTask == null) {
                batchTask = AsyncPollingWorker(batchRunnable, 10 * 1000L, false,
                    "Report-AttaBatch").apply { startPolling(null) }
            }
        }
    }

    /**
     * Wraps the ID's current lines as {"attaid": id, "data": [lines]} and returns the JSON with
     * the number of lines it holds. onResponse uses that number to drop the same head entries.
     * CopyOnWriteArrayList iterates over a snapshot, so lines appended meanwhile are not in this
     * batch.
     */
    private fun buildBatchPayload(attaId: String): Pair<String, Int>? {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("attaid", attaId)
            val jsonArray = JSONArray()
            var len = 0
            pendingLines[attaId]?.let {
                it.forEach {
                    jsonArray.put(it)
                    len++
                }
            }
            jsonObject.put("data", jsonArray)
            Pair(jsonObject.toString(), len)
        } catch (e: Throwable) {
            ThrowableLogger.logThrowable(e, StringBuilder("json toString error, error msg = "), TAG)
            null
        }
    }

    /**
     * Returns true only when a request was enqueued. It is called by the poller and by
     * enqueueModel when a list reaches 10 lines.
     */
    private fun flushBatch(attaId: String): Boolean {

        synchronized(lock) {
            if (pendingLines[attaId].isNullOrEmpty()) {
                CoreLog.d(TAG, "reportCache is null or empty, attaId = $attaId")
                return false
            }

            // Creating the flag and the test-and-set below both run under lock, so only one flush
            // per ID gets past this point while a request is in flight.
            if (batchingFlags.containsKey(attaId).not()) {
                batchingFlags[attaId] = AtomicBoolean(false)
            }
            if (batchingFlags[attaId]?.get() == true) {
                CoreLog.d(TAG, "is reporting")
                return false
            }
            batchingFlags[attaId]?.set(true)

            // If serialisation fails, the flag is cleared and the same lines are tried again on
            // the next flush.
            val payload = buildBatchPayload(attaId)
                ?: run {
                    batchingFlags[attaId]?.set(false)
                    return false
                }
            val json = payload.first
            val reportSize = payload.second
            CoreLog.d(TAG, "report batch, reportSize = $reportSize, attaID = $attaId")
            return try {
                val client = RequestClient.getInstance()
                val request = Request.Builder().apply {
                    this.method("POST")
                        .addHeader("Atta-Type", "batch-report")
                        .url((UrlBuilder.serverOverride() ?: "https://report.example/") + "mareportsimp/ReportSimpleBatch")
                    this.body = RequestBody2.create(
                        json, MediaType2.JSON)
                    this.executorType = ExecutorType.RBG
                    this.ignoreMonitor = true
                }.build()
                // enqueue returns before the request completes; the flag stays true until
                // onResponse or onFailure resets it.
                client.enqueue(request, object : RequestTypeCallback<NetResponse> {

                    override fun onRequestStart() {
                    }

                    override fun onResponse(request: Request, response: NetResponse) {
                        response as NetResponse
                        try {
                            synchronized(lock) {
                                pendingLines[attaId]?.let {
                                    // Lines added during the request are appended after the sent
                                    // ones, so removing the first reportSize entries drops exactly
                                    // what was sent. Lines are only removed on a response, so they
                                    // are kept after onFailure and sent again on the next flush.
                                    // Always by count: clear() here lost a line another
                                    // thread appended (without the lock) after the size check.
                                    for (i in 0 until minOf(reportSize, it.size)) {
                                        it.removeAt(0)
                                    }
                                }
                            }
                            // Lines are dropped on any response, whatever its HTTP code or
                            // ret_code; a non-zero ret_code is only logged.
                            val respStr = response.body?.readString()
                            response.close()
                            CoreLog.i(TAG, "reportBatch onResponse: left size:${pendingLines[attaId]?.size} $respStr ResponseCode=${response.code}")
                            respStr?.let {
                                // A body that is not JSON, or lacks ret_code or err_msg, throws;
                                // the exception is only logged, and the flag is still reset after
                                // the try.
                                val respJson = JSONObject(it)
                                val retCode = respJson.get("ret_code")
                                val errMsg = respJson.get("err_msg")
                                if (retCode != 0) {
                                    CoreLog.i(TAG, "reportBatch Failure, ret_code=$retCode, err_msg=$errMsg")
                                }
                            }
                        } catch (e: Throwable) {
                            CoreLog.e(TAG, "reportBatch onResponse, error", e)
                        }
                        batchingFlags[attaId]?.set(false)
                    }
                    override fun onFailure(request: Request, error: HttpErrorException) {
                        try {
                            CoreLog.i(TAG, "reportBatch onFailure: $error")
                        } catch (e: Throwable) {
                            CoreLog.e(TAG, "reportBatch onFailure, error", e)
                        }
                        batchingFlags[attaId]?.set(false)
                    }
                }
                )
                // True means the request was enqueued, not that it was delivered.
                true
            } catch (e: Throwable) {
                CoreLog.e(TAG, "reportBatch error", e)
                // If building or enqueuing the request throws, the flag is reset and the lines
                // stay for the next flush.
                batchingFlags[attaId]?.set(false)
                false
            }
        }
    }
}
