/*
 * Shared HTTP helpers: parsed media-type constants, a User-Agent built once with unprintable
 * characters escaped, typed get/set access to the RequestInfo tag that the event listener reads,
 * and an elapsed-time helper clamped at zero.
 */
package com.lordaren.push.http2

import android.os.Build
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import kotlin.jvm.JvmField

@JvmField
val OCTET_STREAM = "application/octet-stream".toMediaTypeOrNull()

@JvmField
val TEXT_PLAIN = "text/plain".toMediaTypeOrNull()

@JvmField
val JSON = "application/json".toMediaTypeOrNull()

@JvmField
val FORM_URLENCODED = "application/x-www-form-urlencoded".toMediaTypeOrNull()

@JvmField
val DEFAULT_USER_AGENT: String = "Dalvik/2.1.0 (Linux; U; Android ${Build.VERSION.RELEASE}; ${android.os.Build.MODEL} Build/${android.os.Build.MANUFACTURER}${android.os.Build.MODEL})"

/**
 * Computed once, on first access. getProperty may throw, so any exception falls back to the
 * device-derived default.
 */
val userAgent: String by lazy {
    val userAgent = try {
        System.getProperty("http.agent") ?: DEFAULT_USER_AGENT
    } catch (e: Exception) {
        DEFAULT_USER_AGENT
    }
    // Non-printable ASCII characters are escaped as \uXXXX
    val sb = StringBuilder()
    for (i in 0 until userAgent.length) {
        val c = userAgent[i]
        sb.append(if (c <= '\u001f' || c >= '\u007f') String.format("\\u%04x", c.code) else c)
    }
    sb.toString()
}

fun <T> deferred(block: () -> T): DeferredValue<T> = DeferredValue(block)

fun Request.requestTag(): RequestInfo? = tag(RequestInfo::class.java)

/**
 * Stores the value under the RequestInfo class key, which is the key requestTag reads; in OkHttp a
 * null value removes the tag.
 */
fun Request.Builder.setRequestTag(v: RequestInfo?): Request.Builder = tag(RequestInfo::class.java, v)

/**
 * Returns 0 when t is zero or negative, or lies in the future; for example, a t taken 1500 ms ago
 * returns 1500.
 */
fun elapsedSince(t: Long): Long {
    var elapsed = if (t > 0L) System.currentTimeMillis() - t else 0L
    if (elapsed <= 0L) elapsed = 0L
    return elapsed
}
