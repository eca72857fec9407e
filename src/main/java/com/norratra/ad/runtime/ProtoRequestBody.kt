package com.norratra.ad.runtime

/** Older name of [StreamRequestBody] (a protobuf message as the request body). */
typealias ProtoRequestBody = StreamRequestBody
