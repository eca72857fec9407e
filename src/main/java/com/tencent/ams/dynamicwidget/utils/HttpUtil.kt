/*
 * Wraps the SDK's HttpUtils with GET and POST overloads that fill in a default timeout of 30 *
 * 1000 and one retry, each shorter overload calling the next longer one until HttpUtils does the
 * request.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.HttpUtils

object HttpUtil {

    private const val DEFAULT_TIMEOUT = 30 * 1000
    private const val DEFAULT_RETRY_TIMES = 1

    fun getHttpJson(urlStr: String): String? {
        return getHttpJson(urlStr, DEFAULT_TIMEOUT)
    }

    fun postHttpJson(urlStr: String, body: ByteArray?): String? {
        return postHttpJson(urlStr, body, DEFAULT_TIMEOUT)
    }

    fun getHttpJson(urlStr: String, timeout: Int): String? {
        return getHttpJson(urlStr, timeout, DEFAULT_RETRY_TIMES)
    }

    fun postHttpJson(urlStr: String, body: ByteArray?, timeout: Int): String? {
        return postHttpJson(urlStr, body, timeout, DEFAULT_RETRY_TIMES)
    }

    fun getHttpJson(urlStr: String, timeout: Int, maxRetryTimes: Int): String? {
        return HttpUtils.getHttpJson(urlStr, timeout, maxRetryTimes)
    }

    /**
     * Returns whatever HttpUtils returns, which may be null, and body may be null as well.
     */
    fun postHttpJson(urlStr: String, body: ByteArray?, timeout: Int, maxRetryTimes: Int): String? {
        return HttpUtils.postHttpJson(urlStr, body, timeout, maxRetryTimes)
    }
}
