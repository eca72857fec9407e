/*
 * Immutable pair of an integer error code and its message.
 */
package com.norratra.ad.integration.error

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class AdError(val errorCode: Int, val errorMsg: String) {
    /**
     * Differs from the generated toString only by quoting errorMsg.
     */
    override fun toString(): String {
        return "AdError(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
