/*
 * Holds one ad error as a numeric code plus a message, printed with the message quoted.
 */
package com.norratra.ad.operation.external

data class AdError(val errorCode: Int, val errorMsg: String) {
    override fun toString(): String {
        return "AdError(errorCode=$errorCode, errorMsg='$errorMsg')"
    }


}
