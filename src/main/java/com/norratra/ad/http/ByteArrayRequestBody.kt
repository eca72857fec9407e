/*
 * A request body that writes the first `length` bytes of a byte array, starting at offset zero,
 * and reports that same length as its content length.
 */
package com.norratra.ad.http

import java.io.IOException
import java.io.OutputStream

class ByteArrayRequestBody(private val length: Int,
                           private val mediaType: MediaType2?,
                           private val content: ByteArray) : RequestBody2() {
    private val offset: Int = 0

    override fun contentType(): MediaType2? {
        return mediaType
    }

    override fun contentLength(): Long {
        return length.toLong()
    }

    @Throws(IOException::class)
    override fun writeTo(outputStream: OutputStream) {
        // Per the OutputStream contract, this throws IndexOutOfBoundsException if length exceeds
        // content.size.
        outputStream.write(content, offset, length)
    }
}
