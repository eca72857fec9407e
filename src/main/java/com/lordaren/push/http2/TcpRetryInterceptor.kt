/*
 * Recovers failed OkHttp calls. A call that throws is either re-sent (after a cancellation, or
 * without the proxy when one was in use) or handed to buildResult. A call that returns a non-2xx
 * response also goes to buildResult. buildResult reads the RequestInfo attached to the request,
 * may fetch the content again through TcpConnector, and then rebuilds the response around that TCP
 * result. The request inside the returned response carries an updated RequestInfo with the proxy
 * type, TCP timings, HTTP code and error text for reporting.
 */
package com.lordaren.push.http2

import com.blankj.utilcode.util.NetworkUtils
import com.lordaren.push.log.PushLog
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

class TcpRetryInterceptor : Interceptor {

    companion object ResponseFactory {
        @JvmField
        val TAG = "TcpRetryInterceptor"

        fun buildResult(curRequest: Request, response: Response?, errorMessage: String?): Response {

            var responseInfo = RequestUtils[curRequest]
            var tcpResult: TcpResult? = null
            // There are two TCP paths. A non-download request flagged tkwTcp sends its stored body
            // to traceId, or to the request URL when traceId is null. A download flagged tfTcp
            // fetches fastTcpUrl with no body. Each path stamps a proxy type and a fresh request
            // time.
            if (responseInfo != null && responseInfo.tkwTcp && !responseInfo.isDownload()) {
                val retryResponseInfo: RequestInfo = responseInfo.newBuilder().apply {
                    setProxyType("KW_TCP_PROXY")
                    setRequestTime(System.currentTimeMillis())
                }.build()
                responseInfo = retryResponseInfo
                val connector = TcpConnector()
                val traceUrl = retryResponseInfo.traceId ?: curRequest.url.toString()
                tcpResult = connector.startProxy(traceUrl, retryResponseInfo.body)
            } else if (responseInfo != null && responseInfo.tfTcp && responseInfo.isDownload()) {
                val retryResponseInfo: RequestInfo = responseInfo.newBuilder().apply {
                    setProxyType("FILE_TCP_PROXY")
                    setRequestTime(System.currentTimeMillis())
                }.build()
                responseInfo = retryResponseInfo
                val url = retryResponseInfo.fastTcpUrl
                tcpResult = TcpConnector().startProxy(url, null)
            }

            // Without a TCP attempt the original response passes through unchanged. Only a failed
            // call with no response gets the synthetic 1011 error, whose message also records
            // network availability.
            if (tcpResult == null) {
                return response ?: buildErrorResponse(curRequest, 1011,
                        "not try tcp ok error msg $errorMessage net available ${NetworkUtils.isAvailable()}", "".toResponseBody(null))
            }
            var reportRequestInfo = responseInfo?.newBuilder()?.apply {
                setTcpStartTm(tcpResult.timeConnect)
                setTcpEndTm(tcpResult.timeRead)
                // 1013 when there is no response to take the code from
                setHttpCode(response?.code ?: 1013)
                setHttpMsg(errorMessage)
            }?.build()

            var responseBody: ResponseBody? = null

            // A StreamResult also hands its closeables to the reporting RequestInfo so they travel
            // with the request. A failed result of either kind gets an empty body.
            when (tcpResult) {
                is TcpResult.StreamResult -> {
                    if (tcpResult.success) {
                        responseBody = tcpResult.source?.asResponseBody(response?.body?.contentType(), tcpResult.contentLength)
                    }else{
                        responseBody = "".toResponseBody(null)
                    }
                    reportRequestInfo = reportRequestInfo?.newBuilder()?.apply {
                        setCloseables(tcpResult.closeables)
                    }?.build()
                }
                is TcpResult.ByteResult -> {
                    if (tcpResult.success) {

                        responseBody = tcpResult.body?.toResponseBody(response?.body?.contentType()) ?: "".toResponseBody(null)
                    }else{
                        responseBody = "".toResponseBody(null)
                    }
                }

            }
            val reportRequest = RequestUtils.withRequestInfo(curRequest.newBuilder(), reportRequestInfo).build()
            // On success the code, message and body are replaced. For example, a 503 response
            // followed by a successful ByteResult comes back as 200, "KwTcp success", carrying the
            // TCP bytes. On failure the original body is kept and only the code and message
            // change. With no response at all, buildErrorResponse creates one from the TCP result.
            return if (tcpResult.success) {
                // The original body is closed because the TCP body takes its place.
                response?.body?.close()
                response?.newBuilder()?.code(tcpResult.code)?.message(tcpResult.msg)
                        ?.request(reportRequest)?.body(responseBody)?.build()
            } else {
                response?.newBuilder()?.request(reportRequest)?.code(tcpResult.code)
                        ?.message(tcpResult.msg)?.build()
            } ?: buildErrorResponse(reportRequest, tcpResult.code, tcpResult.msg, responseBody)
        }

        /**
         * Builds a synthetic HTTP/1.1 response; a null body becomes an empty one, so callers
         * always get a readable body.
         */
        fun buildErrorResponse(request: Request, code: Int, msg: String, responseBody: ResponseBody?): Response {
            return Response.Builder().request(request).apply {
                    protocol(Protocol.HTTP_1_1)
                    .code(code)
                    .body(responseBody ?: "".toResponseBody(null))
                    .message(msg)
            }.build()
        }

    }

    /**
     * Successful responses return at once, while non-successful ones fall through to buildResult
     * at the end.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var requestInfo = RequestUtils[request]
        var response: Response? = null
        var errorMessage: String? = null
        try {
            response = chain.proceed(request)
            if (response.isSuccessful) {
                return response
            }
        } catch (e: Exception) {

            errorMessage = e.toString()
            PushLog.warn(TAG, "Interceptor Exception $errorMessage ${mask(request.url.toString())}")
            // A cancellation is not routed to TCP; instead the request goes through the chain once
            // more when no response exists.
            if (e.message?.contains("Canceled") == true) {

                if (response == null) {
                    return chain.proceed(request)
                }
                return response
            }
            //try remove proxy
            val uri = requestInfo?.url?.toUri()
            // When no proxy is in use, the exception goes to TCP recovery. Otherwise ProxyRouter
            // is set to bypass and the request is re-sent with rmProxy set. Whatever that second
            // call returns or throws is passed up without TCP recovery.
            val hasProxy = ProxyRouter.isUsingProxy(uri)
            if (!hasProxy) {
                return buildResult(request, response, errorMessage)
            }
            ProxyRouter.setBypass(true)

            //remove proxy
            val forceNoProxy = requestInfo?.newBuilder()?.apply {
                setRmProxy(true)
                setRequestTime(System.currentTimeMillis())
            }?.build()
            PushLog.warn(TAG, "other forceNoProxy :${forceNoProxy?.url}")
            return chain.proceed(RequestUtils.withRequestInfo(request.newBuilder(), forceNoProxy).build())
        }

        return buildResult(request, response, errorMessage)
    }
}
