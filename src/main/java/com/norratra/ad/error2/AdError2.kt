/*
 * Value object for an ad error. Two instances are equal when both code and message match, and the
 * hash combines the same two fields, so it can serve as a map key.
 */
package com.norratra.ad.error2

class AdError2(val errorCode: Int, val errorMsg: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdError2) return false

        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorCode
        result = 31 * result + errorMsg.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdError(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
