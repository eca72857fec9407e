/*
 * Sends an ad request through TmeAdSdk.networkRequestProxy as a hand-built HTTP/1.1 message and
 * turns the raw reply back into a NetResponse. requestByWns checks for the proxy and falls back to
 * the degrade callback without it. Otherwise it runs sendWnsRequest on the request's executor,
 * which serialises the head and a possibly gzipped body with buildRawRequest and passes a
 * WnsResponseCallback. That callback reports timing and byte counts, then either fails the request
 * or lets parseResponse split headers from the body at the first blank line. Every error path
 * reaches the caller as an HttpErrorException with detail 2.
 */
package com.norratra.ad.http

import android.content.pm.ApplicationInfo
import android.os.SystemClock
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.integration.ResponseCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

internal object ClientNetworkRequestManager {

    /**
     * Carries the send time and request so each outcome can be reported with its elapsed time
     * before the caller is told.
     */
    private class WnsResponseCallback(
        private val startTime: Long,
        private val cmd: String,
        private val request: Request,
        private val callback: RequestTypeCallback<NetResponse>
    ) : ResponseCallback {
        override fun onError(code: Int, msg: String, bs: ByteArray?) {
            CoreLog.e(
                "ClientNetworkRequestManager",
                "request by wns failed, code:$code, msg:$msg"
            )
            // Error replies may have no body, reported as 0 bytes.
            reportPerformance(cmd, request, startTime, code, bs?.size ?: 0, msg)
            this.callback.onFailure(
                this.request, HttpErrorException(code, errMessage = msg, detail = 2L)
            )
        }

        override fun onResponse(code: Int, msg: String, respData: ByteArray) {
            CoreLog.d("ClientNetworkRequestManager", "request by wns succeed, code:$code")
            reportPerformance(cmd, request, startTime, code, respData.size, msg)
            // Reporting comes first, so a reply that later fails to parse is still recorded.
            parseResponse(request, respData, callback)
        }
    }

    private fun buildPerformanceInfo(
        cmd: String, request: Request, startTime: Long, downBytes: Int,
        errorCode: Int, errorMsg: String
    ): PerformanceInfo {
        // Elapsed time uses elapsedRealtime, the same clock as startTime, so wall-clock changes do
        // not skew it.
        return PerformanceInfo("wns_network")
            .setSubAction(cmd)
            .setPosId(request.posId)
            .setResLink(request.url)
            .setHttpMethod(request.method)
            .setCostTime(SystemClock.elapsedRealtime() - startTime)
            .setUploadBytes(request.requestBody?.contentLength() ?: 0L)
            .setDownBytes(downBytes.toLong())
            .setErrorCode(errorCode)
            .setErrorMsg(errorMsg)
            .setImgType(TmeConfigManager.httpStrategy.toLong())
            .setImgSource(TmeConfigManager.httpRetryLimit.toLong())
            .setImgPos(TmeConfigManager.httpAutoAdapter.toLong())
            .setImgCrop(if (request.useIpConnect) 1L else 0L)
    }

    /**
     * 通过WNS发起请求
     */
    internal fun requestByWns(
        request: Request, callback: RequestTypeCallback<NetResponse>,
        degradeCallback: DegradeCallback
    ) {
        CoreLog.d("ClientNetworkRequestManager", "request by wns")
        // Without a proxy the request goes to degradeCallback and nothing is scheduled.
        if (TmeAdSdk.networkRequestProxy == null) {
            CoreLog.e("ClientNetworkRequestManager", "request by wns, but clientRequestProxy = null, return")
            degradeCallback.call(request, "requestWNSProxy is null", callback)
            return
        }
        CoreLog.d("ClientNetworkRequestManager", "url = ${request.url}")
        val cmd = "ads.example/maproxy"
        CoreLog.d("ClientNetworkRequestManager", "release cmd = $cmd")
        // Building and sending run off the calling thread, on the executor type the request names.
        ExecutorUtils.execute(request.executorType) {
            sendWnsRequest(callback, cmd, request)
        }
    }

    private fun sendWnsRequest(callback: RequestTypeCallback<NetResponse>, cmd: String, request: Request) {
        // Any throw from onRequestStart, from building the message (including gzip) or from the
        // proxy call becomes a -200 failure.
        try {
            callback.onRequestStart()
            val startTime = SystemClock.elapsedRealtime()
            // If the proxy is null at this point, the call is skipped.
            TmeAdSdk.networkRequestProxy
                ?.request(cmd, buildRawRequest(request),
                    WnsResponseCallback(startTime, cmd, request, callback)
                )
        } catch (e: Throwable) {
            callback.onFailure(request, HttpErrorException(
                -200, errMessage = e.message ?: "",
                detail = 2L
            )
            )
        }
    }

    /**
     * 上报性能
     */
    private fun reportPerformance(cmd: String, request: Request, startTime: Long, code: Int, bytes: Int, msg: String) {
        // The info is passed as a lambda, so the reporter decides whether to build it.
        PerformanceReporter.reportWithRandomFilter {
            buildPerformanceInfo(cmd, request, startTime, bytes, code, msg)
        }
    }

    /**
     * 拼装 HTTP 请求头与请求体
     */
    private fun buildRawRequest(request: Request): ByteArray {
        // requestByPb requests pick between the two Pb paths by pbGzip; all others use
        // /maproxy/getAd.
        val path = if (request.requestByPb) {
            if (request.pbGzip) "/maproxy/getPbCompressAd" else "/maproxy/getPbAd"
        } else {
            "/maproxy/getAd"
        }

        //WNS请求使用tmead通道域名
        val hostname = HostRegistry.getHost(HostRegistry.HostType.TMEAD)

        // pbGzip alone decides compression, so the compressed path always carries a gzipped body;
        // a missing body becomes an empty array, gzipped as well when pbGzip is set.
        val byteArray: ByteArray = if (request.pbGzip) {
            val byteArr: ByteArray = request.requestBody?.byteArray ?: byteArrayOf()
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                val gzipOut = GZIPOutputStream(byteArrayOutputStream)
                // finish() writes the gzip trailer into the buffer; closing a
                // ByteArrayOutputStream has no effect, so toByteArray still works after use closes
                // it.
                gzipOut.use {
                    it.write(byteArr)
                    it.finish()
                }
                byteArrayOutputStream.toByteArray()
            }
        } else {
            request.requestBody?.byteArray ?: byteArrayOf()
        }

        val headBuilder = StringBuilder()
        // Each head line ends in CRLF, e.g. "<method> /maproxy/getAd HTTP/1.1" followed by the
        // Host line.
        headBuilder.append("${request.method} $path HTTP/1.1\r\n")
            .append("Host: $hostname\r\n")

        // Caller headers are written as given, in map order.
        for ((key, value) in request.headers) {
            headBuilder.append("$key: $value\r\n")
        }

        // The length counts the bytes actually sent, so after gzip rather than the raw body size.
        headBuilder.append("Content-Length: ${byteArray.size}\r\n")
        headBuilder.append("Accept-Charset: UTF-8\r\n")
        // The user agent is kept on the shared RequestClient instance and filled from the
        // http.agent system property when empty.
        val userAgentProvider = RequestClient.instance
        if (userAgentProvider.userAgent.isNullOrEmpty()) {
            userAgentProvider.userAgent = System.getProperty("http.agent")
        }
        headBuilder.append("User-Agent: ${userAgentProvider.userAgent}\r\n")
        // This blank line ends the head; parseResponse looks for the same CRLF CRLF in the reply.
        headBuilder.append("\r\n")
        val headString = headBuilder.toString()
        if (AppUtils.isDebugMode()) {
            CoreLog.d("ClientNetworkRequestManager", headString)
        }
        // Only logged: a missing body still yields a complete message, with Content-Length 0 when
        // not gzipped.
        if (request.requestBody?.byteArray == null) {
            CoreLog.e("ClientNetworkRequestManager", "request body byteArray = null")
        }
        // The UTF-8 head is followed directly by the body bytes.
        return headString.toByteArray(Charsets.UTF_8) + byteArray
    }

    private fun parseResponse(request: Request, bs: ByteArray, callback: RequestTypeCallback<NetResponse>) {
        try {
            val CRLF = "\r\n\r\n".toByteArray(Charsets.UTF_8)
            // Everything before the first blank line is head, everything after is body; e.g. a
            // 100-byte reply with CRLF CRLF at 40 gives head bytes 0..39 and a 100 - 40 - 4 =
            // 56-byte body from 44.
            val emptyLineIndex = ByteArrayUtil.indexOfSubarray(bs, CRLF)
            if (emptyLineIndex == -1) {
                CoreLog.e("ClientNetworkRequestManager", "not find empty line index!")
                // Thrown inside the try, so the catch below turns it into the usual -200 failure.
                throw HttpErrorException(-200, errMessage = "not find empty line index!",
                    detail = 2L)
            }
            val bodyInputStream: InputStream

            val headerStr = String(
                bs.slice(0 until emptyLineIndex).toByteArray(),
                Charsets.UTF_8)

            // Decompression follows the request's Content-Encoding header, matching exactly
            // "gzip".
            val isGzip = run {
                request.headers["Content-Encoding"] == "gzip"
            }
            bodyInputStream = if (isGzip) {
                // The offset skips the blank line; ByteArrayInputStream clamps the length bs.size
                // to the end of the array.
                GZIPInputStream(ByteArrayInputStream(bs, emptyLineIndex + CRLF.size, bs.size))
            } else {
                ByteArrayInputStream(bs, emptyLineIndex + CRLF.size, bs.size)
            }

            val contentType = request.headers["Content-Type"]
            CoreLog.d("ClientNetworkRequestManager", "isGzip = $isGzip, contentType=$contentType, body length = ${bs.size - emptyLineIndex - CRLF.size}")
            // The status line is parsed only in debuggable apps and only for logging; it does not
            // decide success or failure.
            if ((TmeAdSdk.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                parseStatusLine(headerStr)
            }
            // The length given is the body as received, before any gunzip, so it can differ from
            // what the stream yields.
            val body = HttpConnection.StreamResponseBody(
                bodyInputStream, (bs.size - emptyLineIndex - CRLF.size).toLong(), null
            )
            // The builder starts from 0 whatever status line the reply carries.
            callback.onResponse(request, NetResponse(NetResponse.HttpResultBuilder(0).apply {
                this.body = body
                this.contentLength = body.contentLength
            }))
        } catch (e: Throwable) {
            // This also catches a bad gzip header, which GZIPInputStream throws while being
            // constructed.
            CoreLog.e("ClientNetworkRequestManager", "parseResponse error", e)
            callback.onFailure(request, HttpErrorException(-200, errMessage = "${e.message}",
                detail = 2L))
        }
    }

    /**
     * Takes the first head line starting with HTTP/ and logs its second space-separated token as
     * an int, or null if not numeric; e.g. "HTTP/1.1 200 OK" logs 200.
     */
    private fun parseStatusLine(statusLine: String) {
        // 分割响应行
        val line = statusLine.split("\r\n").find { it.startsWith("HTTP/") }
        val parts = line?.split(" ")

        // 检查statusLine的格式是否正确
        if (parts == null) {
            CoreLog.e("ClientNetworkRequestManager", "Malformed status line: $line")
        } else if (parts.size < 3) {
            CoreLog.d("ClientNetworkRequestManager","Invalid status code format")
        } else {
            // 提取状态码
            val statusCodeStr = parts[1]
            CoreLog.d("ClientNetworkRequestManager","Http status Code = ${statusCodeStr.toIntOrNull()}")
        }
    }


}
