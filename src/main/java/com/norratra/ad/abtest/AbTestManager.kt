package com.norratra.ad.abtest

import com.norratra.ad.config.TmeConfigManager

/**
 * The SDK-side A/B experiments this device is in: the ids the SDK config lists under
 * "abTestHitIds" ("|" separated). Requests carry them so the server can split its answers.
 */
object AbTestManager {

    const val CONFIG_KEY = "abTestHitIds"

    @JvmStatic
    fun getHitIds(): List<String> =
        TmeConfigManager.getStringConfig(CONFIG_KEY).split("|").map { it.trim() }.filter { it.isNotEmpty() }
}
