/*
 * Logs the result of a slide-click report request for a gallery banner, tagging each line with the
 * slide position given at construction. The start callback does nothing; failure logs the error
 * and success logs the response text.
 */
package com.norratra.ad.nativead2

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.log2.CoreLog

class GallerySlideReportCallback(private val position: Int) : RequestTypeCallback<String> {
    override fun onRequestStart() {

    }

    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.info("GalleryBannerAdAsset", "slide click reportAMS fail, position:$position, error:$error")
    }

    override fun onResponse(request: Request, response: String) {
        // response is already a String, so this cast always succeeds.
        val ams = response as String
        CoreLog.info("GalleryBannerAdAsset", "slide click reportAMS success, position:$position, response:$ams")
    }
}
