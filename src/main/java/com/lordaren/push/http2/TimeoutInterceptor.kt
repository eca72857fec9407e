/*
 * Applies per-request connect, read and write timeouts, in milliseconds, taken from the request's
 * RequestInfo before passing the request on.
 */
package com.lordaren.push.http2

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val requestConfig = RequestUtils[request]

        // dnsCode feeds the connect timeout, tcpCode the read timeout and sslCode the write
        // timeout. 5000 is used when RequestUtils finds no RequestInfo, so such a request gets 5 s
        // for each.
        val connectTimeoutValue = requestConfig?.dnsCode ?: 5000

        val readTimeoutValue = requestConfig?.tcpCode ?: 5000

        val sslTimeoutValue = requestConfig?.sslCode ?: 5000

        return chain.withConnectTimeout(connectTimeoutValue, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeoutValue, TimeUnit.MILLISECONDS)
                .withWriteTimeout(sslTimeoutValue, TimeUnit.MILLISECONDS)
                .proceed(request)
    }


}
