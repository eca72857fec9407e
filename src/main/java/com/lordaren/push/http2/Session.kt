/*
 * Builds OkHttp requests that carry a RequestInfo tag, runs them either asynchronously through
 * ResponseCallback2 or synchronously into an HttpResult, and can cancel the latest one. Every
 * request goes through buildRequest, which starts from the previous request held in
 * currentRequest, so the URL, headers and tag data from one build carry into the next unless
 * overwritten. The top-level with* functions fill a RequestConfig with a lambda for the tag
 * builder and, for URL-bearing requests, one for the request builder; the apply* functions perform
 * the field writes. All sessions share one OkHttpClient, and its RequestHeadInterceptor turns the
 * tag's headers and proxy into per-call settings.
 */
package com.lordaren.push.http2

import android.os.Handler
import cn.zenrevik.player.http.HttpResult
import com.blankj.utilcode.util.NetworkUtils
import com.lordaren.push.app.AppManager
import com.lordaren.push.http.HttpCallback
import com.lordaren.push.log.PushLog
import com.lordaren.push.network.NetworkDns
import com.lordaren.push.network.NetworkInterceptor
import com.lordaren.push.util.FileUtils
import com.lordaren.push.util.TaskExecutor
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Cancellation relies on two pieces of state set earlier: currentRequest from the last
 * buildRequest and callback from the last enqueueCall.
 */
class Session : Cancelable {
    companion object {

        /**
         * Lives in the companion object, so every Session sends through the same client,
         * connection pool and dispatcher; cancel() searches this shared dispatcher.
         */
        var httpClient: OkHttpClient = buildClient()

        private fun buildClient(): OkHttpClient {
            val builder = OkHttpClient().newBuilder()
            builder.apply {
                // All five are application interceptors, so they run in the order added, each
                // wrapping the ones after it; TcpRetryInterceptor is outermost and sees failures
                // from everything below.
                addInterceptor(TcpRetryInterceptor())
                addInterceptor(ErrorCodeRetryInterceptor())
                addInterceptor(NetworkInterceptor())
                addInterceptor(RequestHeadInterceptor())
                addInterceptor(TimeoutInterceptor())
                // With redirects off, a 3xx response reaches the caller as is instead of being
                // followed.
                followRedirects(false)
                dns(NetworkDns())
                proxySelector(ProxyRouter())
                // Connect, write and read limits are each 5 seconds; TimeoutInterceptor, added
                // above, may change them per call.
                connectTimeout(5000, TimeUnit.MILLISECONDS)
                writeTimeout(5000, TimeUnit.MILLISECONDS)
                readTimeout(5000, TimeUnit.MILLISECONDS)
                eventListenerFactory(LoggingEventListenerFactory())
            }
            return builder.build()
        }
    }

    private val logTag = "OkHttpSession"

    /**
     * Replaced on every enqueueCall, so cancel() and isCanceled() act only on the most recent
     * async call's callback.
     */
    private var callback: ResponseCallback2? = null

    /**
     * Set by each buildRequest, including requests that fail before sending; it is both the
     * template for the next build and the reference cancel() matches against.
     */
    private var currentRequest: Request? = null

    /**
     * Read when a ResponseCallback2 is created, so assigning it affects only calls started
     * afterwards.
     */
    var handler: Handler? = AppManager.mainHandler

    /**
     * Sends a "start connection" status notification before enqueueing, then OkHttp delivers the
     * outcome to the callback on its own thread.
     */
    private fun enqueueCall(
        request: Request,
        callback: ResponseCallback2,
    ) {
        val tmpResult = HttpResult()
        this.callback = callback
        try {
            tmpResult.url = request.url.toString()
            tmpResult.errorDescribe = "start connection"
            callback.notify(NotifyType.NOTIFY_STATUS, tmpResult)
            httpClient.newCall(request).also { call: Call? ->
                call!!.enqueue(callback)
            }
        } catch (e: Exception) {
            // A socket failure thrown synchronously is turned into a result by
            // TcpRetryInterceptor.buildResult and delivered through handleAndClose on a
            // TaskExecutor thread, so failures arrive off the calling thread just like normal
            // responses.
            if (e is SocketTimeoutException || e is SocketException) {
                TaskExecutor.execute {
                    val result = TcpRetryInterceptor.buildResult(
                        request,
                        null,
                        e.message + " net available " + NetworkUtils.isAvailable()
                    )
                    this.callback?.handleAndClose(null, result)
                }
            }
        }
    }

    /**
     * Does nothing until a request has been built. Otherwise it cancels at most one queued call
     * and one running call whose tag has the same contentType, then flags the callback so later
     * deliveries can be ignored.
     */
    override fun cancel() {
        currentRequest?.let { request ->
            val session = RequestUtils.getRequestInfo(request)
            // 取消请求
            cancelMatchingCalls(httpClient.dispatcher.queuedCalls(), session)
            cancelMatchingCalls(httpClient.dispatcher.runningCalls(), session)
            // 将callback取消
            callback?.canceled = true
        }
    }

    /**
     * False when no async call has been started yet.
     */
    override fun isCanceled(): Boolean {
        return callback?.canceled ?: false
    }

    /**
     * Blocks the calling thread; it returns an HttpResult even when the call throws.
     */
    private fun executeSync(request: Request): HttpResult {
        var responseResult: HttpResult
        try {
            responseResult = parseResponse(request, httpClient.newCall(request).execute())
        } catch (e: Exception) {
            // Socket errors go through the same parseResponse path as real responses, using the
            // synthetic response from TcpRetryInterceptor.buildResult.
            if (e is SocketTimeoutException || e is SocketException) {
                responseResult = parseResponse(
                    request,
                    TcpRetryInterceptor.buildResult(
                        request,
                        null,
                        e.message + " net available " + NetworkUtils.isAvailable()
                    )
                )
            } else {
                // Any other exception yields a result with statusCode 1002 and the exception
                // message, keeping the request's URL and start time.
                responseResult = HttpResult()
                val session = RequestUtils.getRequestInfo(request)
                responseResult.apply {
                    url = request.url.toString()
                    requestTime = session?.requestTime ?: 0
                    timeConnect = RequestUtils.formatTime(requestTime)
                    session?.beginTime
                    statusCode = 1002
                    errorDescribe = "syncCall response exception " + e.message
                    PushLog.debug(logTag, errorDescribe)
                }
            }
        }
        return responseResult
    }

    /**
     * An invalid URL is reported as NOTIFY_FAILED and returns before buildRequest, so
     * currentRequest is left as it was.
     */
    fun enqueueUrl(url: String?, responseCallback: HttpCallback?) {
        val callback2 = ResponseCallback2(this, handler, responseCallback)
        val errorResult = checkUrl(url)
        if (errorResult != null) {
            callback2.notify(NotifyType.NOTIFY_FAILED, errorResult)
            return
        }
        val realUrl = url?.toHttpUrlOrNull()
        // The !! cannot fail here because checkUrl has just confirmed the URL parses.
        enqueueCall(buildRequest(function1 = { withUrlAndTiming(realUrl!!, this) }), callback2)
    }

    /**
     * 下载文件
     */
    @JvmOverloads
    fun downloadFile(
        url: String?, savePath: String?, posStart: Int, posEnd: Int,
        responseCallback: HttpCallback?
    ) {
        // Resumes or ranges a download. The start offset is kept when the existing file is at
        // least posStart long and reset to 0 when it is shorter. For example, posStart 1000 with a
        // 400-byte file gives 0, while a 1000- or 2500-byte file keeps 1000. A missing file
        // reports length 0, so it restarts from 0.
        val callback2 = ResponseCallback2(this, handler, responseCallback)
        val errorResult = checkUrl(url)
        if (errorResult != null) {
            callback2.notify(NotifyType.NOTIFY_FAILED, errorResult)
            return
        }
        val realUrl = url?.toHttpUrlOrNull()
        var pos = posStart
        val resultError = HttpResult()
        // A null or empty savePath fails with statusCode 1003 and nothing is sent.
        if (!savePath.isNullOrEmpty() == true) {
            try {
                val saveFile = java.io.File(savePath)
                if (saveFile.length() > posStart) {
                    pos = posStart
                } else if (saveFile.length() < posStart) {
                    pos = 0
                }
            } catch (e: Exception) {
                // A file access error is reported with statusCode -6 before any request is built.
                resultError.apply {
                    statusCode = -6
                    errorDescribe = "createNewFile $savePath Exception: $e ${e.message}"
                }
                callback2.notify(NotifyType.NOTIFY_FAILED, resultError)
                return
            }
            // The IntRef carries pos into applyDownloadTag, which reads it when buildRequest runs
            // the tag action.
            enqueueCall(
                buildRequest { withDownloadTag(realUrl!!, savePath, Ref.IntRef().apply { element = pos }, posEnd, this) },
                callback2
            )
        } else {
            resultError.apply {
                statusCode = 1003
                errorDescribe = "savePath NULL"
            }
            callback2.notify(NotifyType.NOTIFY_FAILED, resultError)
            return
        }
    }

    /**
     * Returns a 1001 error result when the string is null or not parseable as an http or https
     * URL; null means the URL is usable.
     */
    private fun checkUrl(url: String?): HttpResult? {
        val realUrl = url?.toHttpUrlOrNull()
        if (realUrl == null) {
            return HttpResult().apply{
                errorDescribe = "url Illegal :$url"
                statusCode = 1001
            }
        }
        return null
    }

    /**
     * 使用 URL 发起一个 GET 同步请求
     */
    fun executeSyncUrl(url: String?): HttpResult {
        // An invalid URL is returned as its error result without touching the network or
        // currentRequest.
        val errorResult = checkUrl(url)
        if (errorResult != null) {
            return errorResult
        }
        val realUrl = url?.toHttpUrlOrNull()
        val request: Request = buildRequest { withUrlAndTimingSync(realUrl!!, this) }
        return executeSync(request)
    }

    /**
     * 解析同步请求的响应，并关闭响应
     */
    private fun parseResponse(request: Request, resultSync: Response): HttpResult {
        // use closes the response even if reading the body throws. The tag is read from the
        // response's own request, so data written by interceptors along the chain is visible,
        // while url comes from the request passed in.
        return resultSync.use {
            var bodyData: ByteArray? = null
            val responseResult = HttpResult()
            val session = RequestUtils.getRequestInfo(resultSync.request)
            responseResult.apply {
                url = request.url.toString()
                requestTime = session?.requestTime ?: 0
                // 连接耗时
                timeConnect = RequestUtils.formatTime(requestTime)
                // 下载开始
                flagThree = RequestUtils.formatTime(session?.beginTime ?: 0)
                // timeRead covers only reading the body into memory and is clamped at 0. For
                // example, starting at 5000 ms and finishing at 5012 ms gives 12.
                val responseDate = System.currentTimeMillis()
                // 获取返回结果
                val responseBody = resultSync.body
                bodyData = responseBody?.bytes()
                body = bodyData
                val readTime = System.currentTimeMillis() - responseDate
                timeRead = if (readTime <= 0) 0 else readTime
                statusCode = resultSync.code
                responseCode = resultSync.code
                ok = resultSync.isSuccessful
                proxyType = session?.proxyType
                contentEncoding = resultSync.body?.contentType()?.toString()
                redirectUrl = session?.redirectUrl ?: ""
                // redirectCount is derived from the cacheEnabled flag, giving 1 or 0, not from an
                // actual count of redirects.
                redirectCount = if (session != null && session.cacheEnabled) 1 else 0
                if (!ok) {
                    errorDescribe = "syncCall response unSuccessful " + resultSync.message
                    // 增加TCP代理返回的错误HTTP响应码信息
                    if (proxyType == "FILE_TCP_PROXY" || proxyType == "KW_TCP_PROXY") {
                        // For the two TCP proxy types, a failed response takes responseCode from
                        // the tag's httpCode, or 1013 when no tag is attached, and appends the
                        // tag's httpMsg after "|".
                        responseCode = if (session != null) session.httpCode else 1013
                        errorDescribe += "|" + session?.httpMsg
                    }
                }
                // FILE_TCP_PROXY reports its fastTcpUrl, and every other type (including null)
                // reports the cdn value.
                extraC = if (proxyType == "FILE_TCP_PROXY") session?.fastTcpUrl else session?.cdn
                // flag and flagTwo keep HttpResult's defaults for any other proxy type.
                if (proxyType == "FILE_TCP_PROXY"
                    || proxyType == "KW_TCP_PROXY"
                ) {
                    flag = session?.tcpStartTm ?: 0 //建连时间
                    flagTwo = session?.tcpEndTm ?: 0 // 应答时间
                }
            }
            PushLog.debug(
                logTag, "sync response " + resultSync +
                        " request " + resultSync.request
            )
            responseResult
        }
    }

    /**
     * The order matters. tagAction edits the RequestInfo builder, attachInfo fixes a built copy
     * onto the request builder, and only then does requestAction set the URL. The result becomes
     * currentRequest.
     */
    private fun buildRequest(function1: (RequestConfig.() -> Unit)): Request {
        val builder: Request.Builder
        val session: RequestInfo.Builder
        val cRequest = currentRequest
        // 基于上一次的请求及其附带信息继续构建
        if (cRequest != null) {
            builder = cRequest.newBuilder()
            session = RequestUtils.getRequestInfo(cRequest)?.newBuilder() ?: RequestInfo.Builder()
        } else {
            // The placeholder URL stays in force for a first build whose config sets no
            // requestAction, such as buildTcpRequest.
            builder = Request.Builder()
                .url("https://www.default-host.example")
            session = RequestInfo.Builder()
        }
        val result = RequestConfig().apply(function1)
        result.tagAction?.let {
            it(session)
        }
        RequestUtils.attachInfo(builder, session.build())
        result.requestAction?.let {
            it(builder)
        }
        return builder.build().apply {
            currentRequest = this
        }
    }

    /**
     * Each with* function assigns these properties outright, so a second call in the same block
     * replaces the first's lambda instead of combining with it.
     */
    inner class RequestConfig {
        var tagAction: ((RequestInfo.Builder.() -> Unit))? = null
        var requestAction: ((Request.Builder.() -> Unit))? = null
    }

    /**
     * Stores tcpUrl as the tag's traceId and keeps the previous URL.
     */
    fun buildTcpRequest(tcpUrl: String): Request {
        return buildRequest { withTcpUrl(tcpUrl, this) }
    }


    /**
     * Sets the tag's cdn, which parseResponse reports as extraC for non-FILE_TCP_PROXY responses.
     */
    fun buildTaggedRequest(value: String?): Request {
        return buildRequest { withStringTag(value , this)}
    }

    fun buildProxyRequest(): Request {
        return buildRequest { withProxyTag(this) }
    }

    /**
     * Sets fastTcpUrl, which parseResponse reports as extraC when the proxy type is
     * FILE_TCP_PROXY.
     */
    fun buildStringTagRequest(value: String?): Request {
        return buildRequest { withPurpose(value, this) }
    }

    /**
     * Sets dnsCode through withSequenceTag and applyIntRequest.
     */
    fun buildIntRequest(value: Int): Request {
        return buildRequest { withSequenceTag(value, this) }
    }

    /**
     * buildBooleanFlagRequest sets p2p; buildBooleanTagRequest below sets tfTcp.
     */
    fun buildBooleanFlagRequest(flag: Boolean): Request {
        return buildRequest { withBooleanFlag(flag , this)}
    }

    fun buildBooleanTagRequest(flag: Boolean): Request {
        return buildRequest { withBooleanTag(flag, this) }
    }

    /**
     * buildIntFlagRequest sets tcpCode; buildIntTagRequest below sets sslCode.
     */
    fun buildIntFlagRequest(value: Int): Request {
        return buildRequest { withIntFlag(value , this)}
    }

    fun buildIntTagRequest(value: Int): Request {
        return buildRequest { withIntTag(value, this) }
    }

    /**
     * The header goes into the tag and reaches the wire only through RequestHeadInterceptor, which
     * drops it when value is null.
     */
    fun buildHeaderRequest(k: String, value: String?): Request {
        return buildRequest { withHeader(k, value , this) }
    }

    fun buildHeadersRequest(kv: Map<String, String>): Request {
        return buildRequest { withHeaders(kv, this) }
    }

}


fun withTcpUrl(value: String, config: Session.RequestConfig) {
    config.tagAction = {
        traceId = value
    }
}

/**
 * RESUA_PROXY is neither of the two TCP proxy types parseResponse checks, so failed responses keep
 * their real status code.
 */
fun withProxyTag(config: Session.RequestConfig) {
    config.tagAction = {
        proxyType = "RESUA_PROXY"
    }
}

fun withStringTag(value: String?, config: Session.RequestConfig) {
    config.tagAction = {
        cdn = value
    }
}

fun withPurpose(value: String?, config: Session.RequestConfig) {
    config.tagAction = {
        fastTcpUrl = value
    }
}

fun withIntTag(value: Int, config: Session.RequestConfig) {
    config.tagAction = {
        sslCode = value
    }
}

fun withIntFlag(value: Int, config: Session.RequestConfig) {
    config.tagAction = {
        tcpCode = value
    }
}

fun withBooleanTag(flag: Boolean, config: Session.RequestConfig) {
    config.tagAction = { applyBooleanTag(flag, this) }
}

/**
 * beginTime and requestTime get the same instant, so timeConnect and flagThree in parseResponse
 * are formatted from equal values.
 */
fun applyUrlAndTiming(url: HttpUrl, info: RequestInfo.Builder) {
    info.url = url
    info.beginTime = System.currentTimeMillis()
    info.requestTime = info.beginTime
}



fun applyUrlToBuilder(url: HttpUrl, builder: Request.Builder) {
    builder.url(url)
}

fun withUrlAndTiming(url: HttpUrl, config: Session.RequestConfig) {
    config.tagAction = {
        applyUrlAndTiming(url, this)
    }
    config.requestAction = {
        applyUrlToBuilder(url, this)
    }
}

/**
 * Records the file path and byte range in the tag and asks for an uncompressed body, so the
 * returned bytes line up with file offsets instead of a compressed stream.
 */
fun applyDownloadTag(url: HttpUrl, savePath: String?, offset: Ref.IntRef, endPos: Int, info: RequestInfo.Builder) {
    info.url = url
    info.filePath = savePath
    info.posStart = offset.element
    info.posEnd = endPos

    info.beginTime = System.currentTimeMillis()
    info.requestTime = info.beginTime

    // With offset 100 and endPos 500 this sends "bytes=100-500"; with endPos 50 it sends
    // "bytes=100-"; with offset 0 and endPos 500 it sends "bytes=0-500"; with both 0 no Range
    // header is added.
    if (offset.element > 0) {
        info.addHeader("Range", if (endPos > offset.element) "bytes=" + offset.element + "-" + endPos else "bytes=" + offset.element + "-")
    } else if (endPos > 0) {
        info.addHeader("Range", "bytes=0-$endPos")
    }

    // 要求服务端不压缩返回内容
    info.addHeader("Accept-Encoding", "identity")
}

fun applyDownloadUrl(url: HttpUrl, builder: Request.Builder) {
    builder.url(url)
}

fun applyUrlAndTimingSync(url: HttpUrl, info: RequestInfo.Builder) {
    info.url = url
    info.beginTime = System.currentTimeMillis()
    info.requestTime = info.beginTime
}

fun applySyncUrl(url: HttpUrl, builder: Request.Builder) {
    builder.url(url)
}

/**
 * The value may be null; RequestHeadInterceptor skips null values when copying headers onto the
 * request.
 */
fun applyHeader(key: String, value: String?, info: RequestInfo.Builder) {
    info.addHeader(key, value)
}

fun applyBooleanTag(p2p: Boolean, info: RequestInfo.Builder) {
    info.tfTcp = p2p

}

fun applyBooleanFlag(p2p: Boolean, info: RequestInfo.Builder) {
    info.p2p = p2p
}

fun applyIntRequest(dnsCode: Int, info: RequestInfo.Builder) {
    info.dnsCode = dnsCode
}

/**
 * Equality also holds when both contentType values are null, so a tag without one matches the
 * first call whose tag also lacks one or which has no tag. The break stops after the first match,
 * so at most one call per list is cancelled.
 */
fun cancelMatchingCalls(calls: List<Call>, session: RequestInfo?) {
    for (call in calls) {
        val first = session?.contentType
        val second = RequestUtils.getRequestInfo(call.request())?.contentType
        if (first == second) {
            call.cancel()
            break
        }
    }
}

/**
 * The map is copied into a HashMap with nullable values to fit addHeaders, so the caller's map is
 * never handed over.
 */
fun applyRequestSeq(headers: Map<String, String>, tag: RequestInfo.Builder) {
    tag.addHeaders(HashMap<String, String?>(headers))
}
fun withSequenceTag(value: Int, config: Session.RequestConfig){
    config.tagAction = { applyIntRequest(value, this) }
}

fun withBooleanFlag(flag: Boolean, config: Session.RequestConfig){
    config.tagAction = { applyBooleanFlag(flag, this) }
}

fun withHeader(key: String, value: String?, config: Session.RequestConfig){
    config.tagAction = { applyHeader(key, value, this) }
}

fun withHeaders(headers: Map<String, String>, config: Session.RequestConfig){
    config.tagAction = { applyRequestSeq(headers, this) }
}

/**
 * Unlike the other with* helpers, this one and the URL helpers set both actions, because the URL
 * must be written to the Request as well as to the tag.
 */
fun withDownloadTag(url: HttpUrl, savePath: String?, offset: Ref.IntRef, endPos: Int, config: Session.RequestConfig){
    config.tagAction = { applyDownloadTag(url, savePath, offset, endPos, this) }
    config.requestAction = { applyDownloadUrl(url, this) }
}


fun withUrlAndTimingSync(url: HttpUrl, config: Session.RequestConfig){
    config.tagAction = { applyUrlAndTimingSync(url, this) }
    config.requestAction = { applySyncUrl(url, this) }
}
