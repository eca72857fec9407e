/*
 * Turns a protobuf SessionInfo into an HTTP request body. It declares protobuf content and
 * serializes the message straight into the stream.
 */
package com.norratra.ad.operation

import com.norratra.ad.http.MediaType
import com.norratra.ad.http.RequestBody
import com.norratra.ad.proto.SessionInfo
import com.google.protobuf.MessageLite
import java.io.OutputStream

class PbRequestBody(sessionInfo: SessionInfo) : RequestBody() {
    /**
     * Holding it as MessageLite means writeTo needs only the generic protobuf serializer.
     */
    val body: MessageLite = sessionInfo

    override fun contentType(): MediaType {
        return MediaType.PROTOBUF
    }

    override fun writeTo(outputStream: OutputStream) {
        body.writeTo(outputStream)
    }
}
