/*
 * Sends a protobuf message as a stream-typed request body, serialising it directly into the output
 * stream.
 */
package com.norratra.ad.runtime

import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.google.protobuf.MessageLite
import java.io.OutputStream

class StreamRequestBody(writer: MessageLite) : RequestBody2() {
    @JvmField
    val writer: MessageLite = writer

    override fun contentType(): MediaType2 = MediaType2.STREAM

    /**
     * Nothing is buffered, so each call serialises again.
     */
    override fun writeTo(outputStream: OutputStream) {
        writer.writeTo(outputStream)
    }
}
