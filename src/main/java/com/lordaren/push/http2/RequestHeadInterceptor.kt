/*
 * Application interceptor that reads the RequestInfo attached to each request, hands its proxy to
 * ProxyRouter as the override, and copies its headers onto the request before passing it on.
 */
package com.lordaren.push.http2

import okhttp3.Interceptor
import okhttp3.Response

internal class RequestHeadInterceptor : Interceptor {

    private val logTag = "RequestHeadInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val session = RequestUtils.getRequestInfo(request)
        ProxyRouter.setProxyOverride(session?.proxy)

        val builder = request.newBuilder()

        val existed = RequestUtils.getRequestInfo(request)?.headers

        // Entries with a null value are skipped, and header() replaces any value already set under
        // the same name rather than adding a second one.
        existed?.forEach { (key, value) ->
            value?.let {
                builder.header(key, it)
            }
        }
        return chain.proceed(builder.build())
    }
}
