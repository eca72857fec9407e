/*
 * A read-only network result copied from a mutable HttpResultBuilder, with a close that releases
 * the body stream once and ignores later calls.
 */
package com.norratra.ad.http

/**
 * 网络请求结果
 */
class NetResponse(builder: HttpResultBuilder) {
    val code: Int = builder.code
    val body: ResponseBody2? = builder.body
    val contentLength: Long = builder.contentLength
    val flags: Int = builder.flags
    /** The request's protocol, passed on as the ads' reqProtocol: 0 http, 1 https. */
    val costTime: Long = builder.costTime

    @Volatile
    var closed = false
    fun release() = close()

    fun close() {
        if (closed) {
            return
        }
        closed = true
        // Any exception from closing the body is swallowed, so close and release never throw.
        try {
            body?.close()
        } catch (ex: Throwable) {
        }
    }

    /**
     * Only the code is required; body, contentLength, flags and costTime default to null or zero.
     */
    class HttpResultBuilder(val code: Int) {
        var body: ResponseBody2? = null
        var contentLength = 0L
        var flags: Int = 0
        var costTime: Long = 0L
    }
}
