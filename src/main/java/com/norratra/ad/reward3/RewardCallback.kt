/*
 * Receives the result of a reward flow: an error with type, code, subcode and message, or success.
 */
package com.norratra.ad.reward3

public interface RewardCallback {
    public fun onError(errorType: Int, errorCode: Int, subCode: Int, message: String?)

    public fun onSuccess()
}
