package com.norratra.ad.report

import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * Cache and bidding events of the native ad loaders as atta action reports: [extra] is the
 * sub action, [netErrorCode] the code; the asked-for pos id, the pool size and the ad's cache
 * time have no column of their own and go in ext as JSON.
 */
object AdReporter {

    @JvmStatic
    fun reportWithDefaults(
        action: String,
        adInfo: AdInfo? = null,
        extra: String? = null,
        suplementId: Long? = null,
        reqPosId: String? = null,
        netErrorCode: String? = null,
        localCount: Long? = null
    ) {
        val ext = JSONObject().put("reqPosId", reqPosId).put("localCount", localCount)
            .put("cacheTime", suplementId).toString()
        AttaReportManager.reportAction(action, extra, adInfo, reqPosId, null, netErrorCode, ext)
    }
}
