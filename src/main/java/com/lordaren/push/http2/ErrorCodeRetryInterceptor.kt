package com.lordaren.push.http2

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retries a request once when the server answers 502, 503 or 504 (a busy or restarting CDN node).
 */
class ErrorCodeRetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code in RETRY_CODES && !chain.call().isCanceled()) {
            response.close()
            return chain.proceed(chain.request())
        }
        return response
    }

    companion object {
        private val RETRY_CODES = setOf(502, 503, 504)
    }
}
