/*
 * Logs the outcome of one interactive report request, tagging each line with the card position and
 * interaction type it was created with. Request start is ignored, and neither success nor failure
 * triggers a retry or any further action.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.log2.CoreLog

class SliderCardReportCallback(private val position: Int, private val type: Int) :
    RequestTypeCallback<String> {
    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: String) {
        CoreLog.i(
            "SliderCardReportManager",
            "reportInteractive(position:$position, type:$type) success, response:$response"
        )
    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.i(
            "SliderCardReportManager",
            "reportInteractive(position:$position, type:$type) fail, error:$error"
        )
    }

}
