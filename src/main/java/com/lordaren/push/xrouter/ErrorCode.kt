package com.lordaren.push.xrouter

/**
 * Error codes the XRouter channels answer Dart with.
 */
enum class ErrorCode(val code: Int, val message: String) {
    INVALID_METHOD(-1, "invalid method"),
    INVALID_EVENT(-2, "invalid event or url"),
    ERROR_SUBSCRIBE_EVENT(-3, "subscribe event failed"),
    ERROR_REGISTER_DART_PLUGIN(-4, "register dart plugin failed"),
}
