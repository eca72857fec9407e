/*
 * Builds an AdError from the errCode and errMsg values carried in an AdEvent's extra data.
 */
package com.norratra.ad.integration.error

import com.norratra.ad.core.model.AdEvent

object AdErrorHelper {

    fun createAdErrorFromAdEvent(event: AdEvent) =
        AdError(
            event.extra.getInt("errCode"),
            event.extra.getString("errMsg")
        )
}
