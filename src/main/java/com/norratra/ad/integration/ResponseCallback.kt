/*
 * Receives a network result. onResponse always carries response bytes, while onError may pass null
 * data alongside its code and reason.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

@KeepSignature
@KeepAnnotation
interface ResponseCallback {
    fun onResponse(errorCode: Int, reason: String, responseData: ByteArray)
    fun onError(errorCode: Int, reason: String, responseData: ByteArray?)
}
