package com.lordaren.push.network

import com.lordaren.push.http2.RequestUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Records the start of the network exchange and the HTTP status in the request's RequestInfo.
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val info = RequestUtils.getRequestInfo(request)
        if (info != null && info.beginTime == 0L) {
            info.beginTime = System.currentTimeMillis()
        }
        val response = chain.proceed(request)
        info?.httpCode = response.code
        info?.httpMsg = response.message
        return response
    }
}
