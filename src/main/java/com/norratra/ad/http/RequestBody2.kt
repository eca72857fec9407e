/*
 * The base type for outgoing request bodies, with a factory that encodes a string into a
 * ByteArrayRequestBody. The factory also stores the encoded bytes in byteArray.
 */
package com.norratra.ad.http

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.http.MediaType2.Companion.toMediaTypeOrNull
import java.io.IOException
import java.io.OutputStream

abstract class RequestBody2 {
    var byteArray: ByteArray? = null

    @Throws(IOException::class)
    abstract fun writeTo(outputStream: OutputStream)
    abstract fun contentType(): MediaType2?
    open fun contentLength(): Long {
        return -1L
    }

    companion object {
        private const val TAG = "HTTP:RequestBody"
        /**
         * If contentType carries no charset, UTF-8 is used and "; charset=utf-8" is appended to
         * its text before reparsing. The reparsed type may come back null.
         */
        fun create(content: String, contentType: MediaType2): ByteArrayRequestBody {
            val finalContentType: MediaType2?
            var charset = contentType.charset()
            if (charset == null) {
                charset = Charsets.UTF_8
                finalContentType = "$contentType; charset=utf-8".toMediaTypeOrNull()
            } else {
                finalContentType = contentType
            }
            // 读取应用标志位；SDK未初始化且无法获取上下文时会抛出异常
            TmeAdSdk.getContext().applicationInfo.flags
            // The length is the encoded byte count, not the character count; for example, "é" in
            // UTF-8 is two bytes.
            val size = content.toByteArray(charset)

            val requestBody = ByteArrayRequestBody(size.size, finalContentType, size)
            // byteArray refers to the same array that the body writes from.
            requestBody.byteArray = size
            return requestBody
        }
    }

}
