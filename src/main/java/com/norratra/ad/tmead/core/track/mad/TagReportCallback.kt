/*
 * Logs whether a report request succeeded or failed under a fixed tag given at construction.
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.base.net.NetworkError
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestCallback

class TagReportCallback(private val tag: String) : RequestCallback<String> {

    /**
     * Request start is ignored, so only the final outcome is logged.
     */
    override fun onRequestStart() {}

    override fun onResponse(request: Request, response: String) {
        Logger.d("MADReportManager", "[$tag]上报成功 $response")
    }

    override fun onFailure(request: Request, error: NetworkError) {
        Logger.d("MADReportManager", "[$tag]上报失败,error:$error")
    }
}
