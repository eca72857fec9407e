package com.norratra.ad.report

import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Reports a problem found in a cached ad (e.g. "resource_url_empty" when a reward ad's media
 * address is missing) as a "cache" event of that ad, with the problem as its sub-action.
 */
object AdCacheErrorTrace {
    @JvmStatic
    fun report(error: String, adInfo: AdInfo?) {
        AttaReportManager.reportCache("cache", adInfo, error)
    }
}
