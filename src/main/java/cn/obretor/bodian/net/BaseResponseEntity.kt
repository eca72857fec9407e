/*
 * Generic envelope pairing a numeric status code and message with an optional typed payload.
 */
package cn.obretor.bodian.net

data class BaseResponseEntity<T>(
    var code: Int,
    var msg: String,
    var data: T?
)
