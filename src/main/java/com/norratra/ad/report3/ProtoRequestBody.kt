/*
 * Wraps a protobuf lite message as an HTTP request body that declares the PROTO media type and
 * writes the message's serialized bytes straight to the output stream.
 */
package com.norratra.ad.report3

import com.norratra.ad.http.MediaType
import com.norratra.ad.http.RequestBody
import com.google.protobuf.GeneratedMessageLite
import com.google.protobuf.MessageLite
import java.io.OutputStream

class ProtoRequestBody(
    message: GeneratedMessageLite<*, *>,
) : RequestBody() {

    private val message: MessageLite = message

    override fun contentType(): MediaType? = MediaType.PROTO

    override fun writeTo(outputStream: OutputStream) {
        message.writeTo(outputStream)
    }
}
