package com.norratra.ad.integration.error

import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.event.getIntValue
import com.norratra.ad.event.getStringValue

object AdErrorHelper {

    /**
     * Builds an AdError from the "errCode" and "errMsg" values in the event's extra.
     */
    fun createAdErrorFromAdEvent(event: AdEvent) =
        AdError(
            event.extra.getIntValue("errCode"),
            event.extra.getStringValue("errMsg")
        )
}
