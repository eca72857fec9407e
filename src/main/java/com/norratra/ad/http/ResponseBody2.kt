/*
 * The base response body over an input stream. Subclasses supply readBytes and contentLength,
 * while readString, text and string always decode as UTF-8.
 */
package com.norratra.ad.http

import java.io.Closeable
import java.io.InputStream

abstract class ResponseBody2(val inputStream: InputStream) : Closeable {
    abstract fun readBytes(): ByteArray

    fun readString(): String {
        return String(readBytes(), Charsets.UTF_8)
    }

    fun text(): String = readString()
    fun string(): String = readString()

    abstract val contentLength: Long

    /**
     * Exceptions from closing the stream are ignored, so close never throws.
     */
    override fun close() {
        try {
            inputStream.close()
        } catch (ex: Exception) {
        }
    }
}
