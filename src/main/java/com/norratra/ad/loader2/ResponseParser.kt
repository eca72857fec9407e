/*
 * Declares parsing of ad data from a string, a list string or raw bytes, plus ResponseCallback2
 * for delivering one response or one error.
 */
package com.norratra.ad.loader2

import com.norratra.ad.error.AdException
import java.text.ParseException

/**
 * 解析广告响应数据
 */
interface ResponseParser {

    fun parseAd(data: String): Any?

    fun parseList(adData: String): List<Any>?

    @Throws(ParseException::class)
    fun parseAssets(data: ByteArray): List<Any>?

    interface ResponseCallback2 {

        fun onResponse(data: AdResponse)

        fun onError(adException: AdException)
    }
}
