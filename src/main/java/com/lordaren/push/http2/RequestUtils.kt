package com.lordaren.push.http2

import okhttp3.Request

/**
 * The RequestInfo a request carries as its OkHttp tag, and time spans for HttpResult.
 */
object RequestUtils {
    @JvmStatic
    fun getRequestInfo(request: Request?): RequestInfo? = request?.tag(RequestInfo::class.java)

    operator fun get(request: Request?): RequestInfo? = getRequestInfo(request)

    @JvmStatic
    fun withRequestInfo(builder: Request.Builder, info: RequestInfo?): Request.Builder =
        builder.tag(RequestInfo::class.java, info)

    @JvmStatic
    fun attachInfo(builder: Request.Builder, info: RequestInfo): Request.Builder =
        builder.tag(RequestInfo::class.java, info)

    /** Milliseconds since the start time; 0 when no start time was recorded. */
    @JvmStatic
    fun formatTime(startTime: Long): Long =
        if (startTime > 0) System.currentTimeMillis() - startTime else 0L
}

fun getRequestInfo(request: Request?): RequestInfo? = RequestUtils.getRequestInfo(request)

fun formatTime(startTime: Long): Long = RequestUtils.formatTime(startTime)
