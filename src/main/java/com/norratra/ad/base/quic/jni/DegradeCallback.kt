/*
 * Single-method callback contract that receives a Request, a cause string and a
 * RequestTypeCallback typed for NetResponse.
 */
package com.norratra.ad.base.quic.jni

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.NetResponse

@KeepAnnotation
interface DegradeCallback {
  fun call(
    request: Request,
    cause: String,
    callback: RequestTypeCallback<NetResponse>
  )
}
