/*
 * Callback for a report request whose body is a String. It does nothing when the request starts
 * and logs both failure and response at debug level under the shared tag. It keeps no state and
 * never retries.
 */
package com.norratra.ad.nativead2

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.log2.CoreLog

class ReportCallback : RequestTypeCallback<String> {

    override fun onRequestStart() {
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.debug("TMEBaseNativeAdAsset", "播放失败上报失败")
    }

    override fun onResponse(request: Request, response: String) {
        CoreLog.debug("TMEBaseNativeAdAsset", "播放失败上报成功 $response")
    }
}
