package com.norratra.ad.http

import com.norratra.ad.config.TmeConfigManager

/**
 * The HTTP settings of the SDK config (strategy, retry limit, automatic client choice), read from
 * TmeConfigManager each time so a newer config applies at once.
 */
class HttpConfig private constructor() {

    /** The HTTP strategy switch of the SDK config (0 = default client). */
    val strategy: Int get() = TmeConfigManager.httpStrategy

    /** How often a failed request is retried; -1 = the client's default. */
    val retryLimit: Int get() = TmeConfigManager.httpRetryLimit

    /** Whether the client is chosen automatically (1) or fixed (0). */
    val autoAdapter: Int get() = TmeConfigManager.httpAutoAdapter

    companion object {
        private val INSTANCE = HttpConfig()

        @JvmStatic
        fun getInstance(): HttpConfig = INSTANCE
    }
}
