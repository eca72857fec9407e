package com.tencent.ams.dynamicwidget.http

/**
 * Why a request failed: the kind (ErrorCode.HTTP_FAILED when no usable answer came, ErrorCode.SERVER_FAILED
 * when the server answered with a non-zero ret), and the server's ret and message.
 */
class RequestError(@ErrorCode val code: Int) {
    var ret: Int = 0
    var msg: String? = null

    override fun toString(): String = "RequestError(code=$code, ret=$ret, msg=$msg)"
}
