/*
 * Logs the outcome of a preconnect request and releases its response.
 */
package com.norratra.ad.runtime

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.NetResponse
import com.norratra.ad.log2.CoreLog

class PreconnectCallback : RequestTypeCallback<NetResponse> {
    override fun onRequestStart() {
    }

    /**
     * Success means code 0, and the response is closed after logging either way.
     */
    override fun onResponse(request: Request, response: NetResponse) {
        val response = response as NetResponse
        CoreLog.info(
            "CoreAds",
            if (response.code == 0) "预建链成功" else "预建链失败"
        )
        response.close()
    }

    /**
     * Only logged, since there is no response object to close here.
     */
    override fun onFailure(request: Request, error: HttpErrorException) {
        CoreLog.info("CoreAds", "预建链失败")
    }
}
