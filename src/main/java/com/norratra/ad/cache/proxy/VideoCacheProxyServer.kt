package com.norratra.ad.cache.proxy

import android.os.SystemClock
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download.DownloadListener
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.player.VideoPlayTimeMarker
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import java.io.IOException
import java.net.InetAddress
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.URLDecoder
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Each CacheClient receives preloadEnabled and cacheLimit, with this server as its listener. The
 * soft reference's referent is read once, in initProxy, and then held strongly in DownloadInfo.
 */
class VideoCacheProxyServer(private val url: String, val downloadCallbackRef: SoftReference<DownloadListener>?, private val posId: String, private val playSeq: String?, private val preloadEnabled: Boolean, private val adInfo: AdInfo?, private val cacheLimit: Int) : CacheListener, ProgressCallback {
    /**
     * Holds the selector installed as the process default, so that shutdown can put back its
     * original.
     */
    internal var proxySelector: LocalProxySelector? = null

    /**
     * Null before initProxy succeeds and again after shutdown. The runnables copy it into a local
     * before use because another thread can null it.
     */
    internal var downloadInfo: DownloadInfo? = null

    /**
     * Incremented for each counted request error in handleException. Only shutdown resets it to 0.
     */
    @Volatile
    private var errorCount: Int = 0

    /**
     * Elapsed-realtime milliseconds, set when a request is dispatched and again after each error.
     * handleException measures its 30-second gap from this value.
     */
    @Volatile
    private var lastRequestTime: Long = 0

    /**
     * Guards both creating clients and shutting them down, so that no client is added to the map
     * while the map is being cleared.
     */
    private val lock = Any()
    /**
     * The client that most recently received a request. getCacheAvailable reads from it.
     */
    private var currentClient: CacheClient? = null

    /**
     * Per-server state. startTime is when initProxy began. startProcessClientTime is the accept
     * time of the latest socket. processClientCostTime adds up accept-to-parse delays until they
     * are reported.
     */
    data class DownloadInfo(val serverSocket: ServerSocket, val clientMap: ConcurrentHashMap<String, CacheClient>, val pinger: LocalProxyPinger?, var downloadCallback: DownloadListener?, @Volatile var startTime: Long, @Volatile var startProcessClientTime: Long, @Volatile var processClientCostTime: Long, @Volatile var hasReportVideoPrepared: Boolean)

    /**
     * Runs the blocking accept loop off the calling thread.
     */
    private inner class WaitRequestRunnable(private val url: String) : Runnable {
        override fun run() {
            this@VideoCacheProxyServer.waitForRequest(url)
        }
    }

    /**
     * Handles one accepted connection. The finally block closes the socket once the ping reply or
     * processRequest returns, or after an error.
     */
    private inner class SocketProcessRunnable(private val socket: Socket, private val pinger: LocalProxyPinger?) : Runnable {
        override fun run() {
            var request: HttpRequest? = null
            var url = ""
            try {
                request = HttpRequest.parse(socket)
                // The URI is decoded so that it matches the original URL that
                // getCacheFileOrProxyUrl escaped into the proxy URL.
                url = URLDecoder.decode(request.uri, "UTF-8")
                CoreLog.d(TAG, "SocketProcessRunnable, url = $url, request = $request")
                val downloadInfo = downloadInfo
                if (downloadInfo != null) {
                    // The delay from accept to a parsed request: accepted at 1000 ms and parsed at
                    // 1040 ms adds 40 to the running total.
                    val timeCost = SystemClock.elapsedRealtime() - downloadInfo.startProcessClientTime
                    CoreLog.d(TAG, "start process client request, costTime = $timeCost")
                    downloadInfo.processClientCostTime += timeCost
                }
                // Pings are answered only when a pinger exists. They create no client and do not
                // update lastRequestTime.
                if (pinger != null && "ping" == url) {
                    LocalProxyPinger.respond(socket)
                    return
                }
                val downloadInfo2 = this@VideoCacheProxyServer.downloadInfo
                if (downloadInfo2 != null) {
                    // Requests for the same decoded URL, such as repeated range requests, reuse
                    // one client and so one cache.
                    val client = getOrCreateClient(this@VideoCacheProxyServer, downloadInfo2, url)
                    this@VideoCacheProxyServer.currentClient = client
                    this@VideoCacheProxyServer.updatePlayInfoOnVideoCache(client)
                    lastRequestTime = SystemClock.elapsedRealtime()
                    // Errors raised while serving go to handleException together with the parsed
                    // request, so they count toward errorCount.
                    client.processRequest(request, socket) { exception -> this@VideoCacheProxyServer.handleException(exception, request, url) }
                    return
                }
                CoreLog.e(TAG, "SocketProcessRunnable, download info is null, return")
            } catch (t: Throwable) {
                CoreLog.d(TAG, "error processing request", t)
                this@VideoCacheProxyServer.handleException(t, request, url)
                PerformanceReporter.reportAsync(playSeq) {
                    VideoCacheProxyServer.createRequestErrorPerformance(t, url, this@VideoCacheProxyServer)
                }
            } finally {
                closeSocket(socket)
            }
        }
    }

    /**
     * Does nothing when the file is already fully cached, or when an existing server still answers
     * pings. Otherwise it binds port 0, so the OS picks a free port, with a backlog of 8, on
     * loopback only.
     */
    internal fun initProxy() {
        LogHelper.log(StringBuilder("initProxy, url = "), url, TAG)
        if (FileUtils.isUrlCached(url)) {
            CoreLog.d(TAG, "file has been cached, return")
            return
        }
        val downloadInfo = downloadInfo
        if (downloadInfo != null && downloadInfo.pinger != null && this.isProxyAlive(url, null)) {
            LogHelper.log(StringBuilder("hasInitialized and playCacheClient is Alive, url:"), url, TAG)
            return
        }
        var serverSocket: ServerSocket? = null
        try {
            val start = SystemClock.elapsedRealtime()
            val loopback = InetAddress.getByName("127.0.0.1")
            serverSocket = ServerSocket(0, 8, loopback)
            val port = serverSocket.localPort
            // The current default is wrapped rather than replaced, so shutdown can restore it. The
            // change affects proxy selection for the whole process.
            val defaultSelector = ProxySelector.getDefault()
            val selector = LocalProxySelector(defaultSelector, port)
            ProxySelector.setDefault(selector)
            this.proxySelector = selector
            val pinger = LocalProxyPinger(TmeAdSdk.getContext(), this.url, port)
            // If the soft reference has already been cleared, the callback is null and download
            // events are dropped.
            this.downloadInfo = DownloadInfo(serverSocket, ConcurrentHashMap<String, CacheClient>(), pinger, downloadCallbackRef?.get(), start, 0, 0, false)
            // The accept loop starts only after downloadInfo is assigned, because waitForRequest
            // reads the server socket from it.
            ExecutorUtils.execute(ExecutorType.DOWNLOAD, WaitRequestRunnable(url))

            CoreLog.i(TAG, "Start proxy server, port = $port")
            PerformanceReporter.reportAsync(playSeq) { createStartPerformance() }
        } catch (e: Exception) {
            serverSocket?.close()
            PerformanceReporter.reportAsync(playSeq) { VideoCacheProxyServer.createStartErrorPerformance(e, this) }
            e.printStackTrace()
        }
    }

    private fun createStartPerformance(): PerformanceInfo {
        return PerformanceInfo("start_cache_server")
                .setSubAction("default_server")
                .setResLink(url)
                .setTicket(adInfo?.report?.ticket)
                .setPosId(posId)
    }

    /**
     * Reports how long the thread took to start, then accepts connections until the thread is
     * interrupted, downloadInfo becomes null, or accept throws. Closing the server socket during
     * shutdown makes a blocked accept throw, which ends the loop through the catch.
     */
    private fun waitForRequest(url: String) {
        try {
            val startTime = downloadInfo?.startTime
            if (startTime != null) {
                val waitThreadCostTime = SystemClock.elapsedRealtime() - startTime
                CoreLog.d(TAG, "Server wait thread running, costTime = $waitThreadCostTime")
                PerformanceReporter.reportAsync(playSeq) { createWaitThreadPerformance(waitThreadCostTime, url) }
            }
            while (!Thread.currentThread().isInterrupted) {
                val socket = downloadInfo?.serverSocket?.accept()
                CoreLog.i(TAG, "Accept new socket! $socket")
                if (socket == null) {
                    break
                }
                // Records the accept time so that SocketProcessRunnable can measure its processing
                // delay.
                downloadInfo?.startProcessClientTime = SystemClock.elapsedRealtime()
                ExecutorUtils.execute(ExecutorType.DOWNLOAD, SocketProcessRunnable(socket, downloadInfo?.pinger))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PerformanceReporter.reportAsync(playSeq) { VideoCacheProxyServer.createSocketErrorPerformance(e, url, this@VideoCacheProxyServer) }
        }
    }

    private fun createWaitThreadPerformance(timeCost: Long, url: String): PerformanceInfo {
        return PerformanceInfo("wait_thread_running")
                .setSubAction("default_server")
                .setCostTime(timeCost)
                .setResLink(url)
                .setTicket(adInfo?.report?.ticket)
                .setPosId(posId)
    }

    /**
     * Skips reporting when the total is 0 or above 1,000,000 ms. Otherwise it schedules a report
     * and resets the total to 0.
     */
    private fun reportProcessClientCost() {
        CoreLog.d(TAG, "process client cost time = ${downloadInfo?.processClientCostTime}")
        if (downloadInfo?.processClientCostTime == 0L || (downloadInfo?.processClientCostTime ?: 0) > 1000000) {
            return
        }
        PerformanceReporter.reportAsync(playSeq) { createProcessClientPerformance() }
        downloadInfo?.processClientCostTime = 0
    }

    private fun createProcessClientPerformance(): PerformanceInfo {
        return PerformanceInfo("process_client_request")
                .setSubAction("default_server")
                .setCostTime(downloadInfo?.processClientCostTime)
                .setResLink(url)
                .setTicket(adInfo?.report?.ticket)
                .setPosId(posId)
    }

    /**
     * Records whether playback started with data already cached. If 300000 bytes are available,
     * playScene is 2 and preDownloadSize is 300000. With nothing cached, playScene is 1.
     */
    private fun updatePlayInfoOnVideoCache(client: CacheClient) {
        val fileCacheAvailable = client.proxyCache?.fileCache?.available() ?: 0L
        CoreLog.i("VideoPlayTimeMarker", "updatePlayInfoOnVideoCache, playSeq:$playSeq, fileCacheAvailable:$fileCacheAvailable")
        if (playSeq == null) {
            return
        }
        val info = VideoPlayTimeMarker.getOrCreateInfo(playSeq)
        // 是否预缓存
        val playScene = if (fileCacheAvailable > 0) {
            2
        } else {
            // 1--正常播放
            1
        }
        CoreLog.i("VideoPlayTimeMarker", "updatePlayInfoOnVideoCache,playScene:$playScene, fileCacheAvailable:$fileCacheAvailable")
        info.playScene = playScene
        info.preDownloadSize = fileCacheAvailable
    }

    /**
     * After notifying once, drops the callback so that later events reach no listener.
     */
    override fun onComplete() {
        AdStringLogger.log(StringBuilder("onComplete, url = "), url, TAG)
        downloadInfo?.downloadCallback?.onCompleted()
        downloadInfo?.downloadCallback = null
        downloadCallbackRef?.clear()
        reportProcessClientCost()
    }

    override fun onConnected(downloadSize: Long, partial: Boolean, hasCache: Boolean) {
        downloadInfo?.downloadCallback?.onConnected(downloadSize, partial, hasCache)
    }

    /**
     * Computes an integer percentage: 2,500,000 of 10,000,000 bytes gives 25. A total of 0 is
     * skipped to avoid dividing by zero.
     */
    override fun onProgress(cachedSize: Long, totalSize: Long) {
        if (totalSize != 0L) {
            val percent = (cachedSize * 100 / totalSize).toInt()
            downloadInfo?.downloadCallback?.onProgress(cachedSize, totalSize, percent)
        }
    }

    override fun onPartialDownloadCompleted(partialDownloadStartSize: Long, requestRange: Int, partialDownloadDataSize: Long) {
        downloadInfo?.downloadCallback?.onPartialDownloadCompleted(partialDownloadStartSize, requestRange, partialDownloadDataSize)
    }

    /**
     * Order matters here. Clients are shut down under the lock before the map is cleared. The
     * server socket is closed while downloadInfo still holds it, which ends the accept loop. Only
     * then are the fields nulled and the default selector restored.
     */
    override fun shutdown() {
        CoreLog.i(TAG, "shutdownHttpCacheProxy")
        playSeq?.let { VideoCacheProxyWrapper.cacheEntries.remove(it) }
        // shutdown时上报
        reportProcessClientCost()
        synchronized(lock) {
            downloadInfo?.clientMap?.let {
                for (client in it.values) {
                    client.shutdown()
                }
                it.clear()
            }
        }
        closeServerSocket()
        downloadCallbackRef?.clear()
        downloadInfo?.downloadCallback = null
        downloadInfo = null
        currentClient = null
        proxySelector?.let { ProxySelector.setDefault(it.original) }
        playSeq?.let {
            if (it.isNotEmpty()) {
                VideoCacheProxyWrapper.cacheEntries.remove(it)
            }
        }
        proxySelector = null
        errorCount = 0
    }

    private fun closeServerSocket() {
        try {
            downloadInfo?.serverSocket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each step has its own try block, so a failure to shut down input or output does not skip the
     * final close.
     */
    private fun closeSocket(socket: Socket) {
        try {
            if (!socket.isInputShutdown) {
                socket.shutdownInput()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (!socket.isOutputShutdown) {
                socket.shutdownOutput()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (!socket.isClosed) {
                socket.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a local file URL when the cache already has one. Otherwise it returns the proxy URL
     * if the server answers pings, or the original URL if it does not.
     */
    override fun getCacheFileOrProxyUrl(url: String): String {
        CoreLog.d(TAG, "[getCacheFileOrProxyUrl], url = $url")
        val localUrl = VideoCacheProxyWrapper.getCacheFileUrl(url)
        if (localUrl != null) {
            return localUrl
        }
        val pinger = downloadInfo?.pinger
        val isAlive = this.isProxyAlive(url, pinger)
        BoolLogger.log("[getCacheFileOrProxyUrl], isAlive = ", isAlive, TAG)
        // The proxy URL embeds the original URL after the slash, with only '%' and '+' escaped, so
        // that SocketProcessRunnable URL-decoding the request URI recovers it exactly. A dead
        // proxy falls back to the direct URL.
        val finalUrl = if (isAlive) String.format("http://%s:%d/%s", "127.0.0.1", pinger?.port
                ?: 0, url.replace("%", "%25").replace("+", "%2B")) else url
        return finalUrl
    }

    /**
     * Returns -1 until some client has served a request.
     */
    override fun getCacheAvailable(): Long {
        return currentClient?.proxyCache?.fileCache?.available() ?: -1
    }

    /**
     * Uses the given pinger, or falls back to the stored one. The waits are 500, 1000 and 2000 ms,
     * and a timeout throws and moves on to the next attempt, so a dead server blocks the caller
     * for up to 3.5 s.
     */
    private fun isProxyAlive(url: String, pinger: LocalProxyPinger?): Boolean {
        var finalPinger = pinger ?: downloadInfo?.pinger
        if (finalPinger == null) {
            return false
        }

        // Three pings, doubling the timeout each time
        for (i in 0..2) {
            try {
                val future = ExecutorUtils.submit(ExecutorType.DOWNLOAD, finalPinger.PingTask())
                if (future?.get(500L * (1 shl i), TimeUnit.MILLISECONDS) == true) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return false
    }

    /**
     * Requests that failed to parse arrive with a null request and are not counted. The gap is
     * measured from the last request or the previous error. For example, with lastRequestTime at
     * 10,000 and an error at 45,000, the gap of 35,000 exceeds 30,000 and the server gives up on
     * the first error.
     */
    private fun handleException(t: Throwable, request: HttpRequest?, url: String?) {
        if (request == null) {
            CoreLog.e(TAG, "handleException, request = null")
            return
        }
        errorCount++
        val errorCostTime = SystemClock.elapsedRealtime() - lastRequestTime
        CoreLog.e(TAG, "handleException, request = $request, url = $url, errorCount = $errorCount, errorCostTime:$errorCostTime")
        val downloadInfo = downloadInfo
        val downloadCallback = downloadInfo?.downloadCallback

        // Give up after three errors or a long gap since the last request
        if (errorCount >= 3 || errorCostTime > 30000) {
            downloadCallback?.let {
                when (t) {
                    is ProxyCacheException -> it.onFailed(DownloadException("proxy cache error, $t"))
                    is IOException -> it.onFailed(DownloadException(1002))
                    is DownloadException -> it.onFailed(t)
                    else -> it.onFailed(DownloadException(999))
                }
            }
            this.shutdown()
        } else if (t is SocketException) {
            // Below the limits, only a SocketException is reported as failure code 1002, and the
            // server keeps running.
            this.downloadInfo?.downloadCallback?.onFailed(DownloadException(1002))
        }
        // Restarts the gap, so the next error's 30-second window is measured from this one.
        lastRequestTime = SystemClock.elapsedRealtime()
    }

    /**
     * Takes a nullable Exception: null means there is nothing to handle, and any other value is
     * passed to the Throwable overload.
     */
    private fun handleException(t: Exception?, request: HttpRequest?, url: String?) {
        if (t == null) {
            return
        }
        CoreLog.e(TAG, "handleException")
        this.handleException(t as Throwable, request, url)
    }

    companion object {
        private const val TAG = "VideoCacheProxyServer"

        /**
         * Like the other builders, this tags the event with subAction default_server, the resource
         * URL, the ad ticket and posId.
         */
        private fun createRequestErrorPerformance(t: Throwable, url: String?, client: VideoCacheProxyServer): PerformanceInfo {
            return PerformanceInfo("process_request_exception")
                    .setSubAction("default_server")
                    .setErrorMsg(t.message)
                    .setResLink(url)
                    .setTicket(client.adInfo?.report?.ticket)
                    .setPosId(client.posId)
        }

        private fun createSocketErrorPerformance(e: Exception, url: String, client: VideoCacheProxyServer): PerformanceInfo {
            return PerformanceInfo("process_socket_exception")
                    .setSubAction("default_server")
                    .setErrorMsg("waitForRequest ${e.message}")
                    .setResLink(url)
                    .setTicket(client.adInfo?.report?.ticket)
                    .setPosId(client.posId)
        }

        private fun createStartErrorPerformance(e: Exception, client: VideoCacheProxyServer): PerformanceInfo {
            return PerformanceInfo("start_server_exception")
                    .setSubAction("default_server")
                    .setErrorMsg(e.message)
                    .setResLink(client.url)
                    .setTicket(client.adInfo?.report?.ticket)
                    .setPosId(client.posId)
        }

        /**
         * Runs the lookup and the insert under the lock, so concurrent requests for one URL get
         * the same client. If downloadInfo is null, a client is still created but not stored.
         */
        private fun getOrCreateClient(client: VideoCacheProxyServer, downloadInfo: DownloadInfo?, url: String): CacheClient {
            return synchronized(client.lock) {
                val clientMap = downloadInfo?.clientMap
                clientMap?.get(url) ?: CacheClient(url, client.adInfo, client.preloadEnabled, client.cacheLimit, client).apply {
                    clientMap?.put(url, this)
                }
            }
        }
    }
}
