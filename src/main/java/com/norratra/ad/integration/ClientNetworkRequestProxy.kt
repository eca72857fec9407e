/*
 * Lets the host app send a request made of a command string and byte payload, and report the
 * result through the given ResponseCallback.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

@KeepSignature
@KeepAnnotation
interface ClientNetworkRequestProxy {
    fun request(cmd: String, data: ByteArray, responseCallback: ResponseCallback): Unit
}
