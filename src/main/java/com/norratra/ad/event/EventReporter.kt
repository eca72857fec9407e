package com.norratra.ad.event

import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * SDK event reports (atta) of user actions on an ad; a click reports whether it was automatic and
 * how long the touch took.
 */
object EventReporter {

    @JvmStatic
    @JvmOverloads
    fun report(
        action: String,
        adInfo: AdInfo?,
        isAutoClick: Boolean? = null,
        clickStartTime: Long? = null,
        clickEndTime: Long? = null
    ) {
        val timeCost = if (clickStartTime != null && clickEndTime != null) clickEndTime - clickStartTime else null
        AttaReportManager.reportAtta(
            action = action,
            adInfo = adInfo,
            subAction = if (isAutoClick == true) "auto" else null,
            timeCost = timeCost,
            posId = adInfo?.posId
        )
    }
}
