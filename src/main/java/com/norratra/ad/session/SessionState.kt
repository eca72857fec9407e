package com.norratra.ad.session

import com.norratra.ad.loader3.RequestStateStore

/**
 * State the ad server handed back on the last ad answer, sent again with the next request: the
 * time of the last pull (server time) and the cookie.
 */
object SessionState {

    @JvmStatic
    val startTime: Long
        get() = RequestStateStore.lastRequestTime

    @JvmStatic
    val scene: String
        get() = RequestStateStore.cookie
}
