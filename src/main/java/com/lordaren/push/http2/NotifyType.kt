package com.lordaren.push.http2

/**
 * Kinds of notification a request gives its HttpCallback.
 */
enum class NotifyType {
    NOTIFY_START,
    NOTIFY_STATUS,
    NOTIFY_FINISH,
    NOTIFY_FAILED,
    NOTIFY_CANCEL
}
