/*
 * Carries a negative error code, any HTTP status and a message, and builds the exception message
 * from the code and message.
 */
package com.norratra.ad.http

class HttpErrorException(
    val errCode: Int,
    val responseCode: Int = 0,
    val detail: Long = 0L,
    val errMessage: String = ""
) : Exception("errorCode: $errCode errMsg: $errMessage") {

    val errorCode: Int get() = errCode
    val errorMsg: String get() = errMessage

    override fun toString(): String {
        return "HttpErrorException(errCode=$errCode, errMessage='$errMessage', responseCode=$responseCode)"
    }
}
