package com.norratra.ad.sdk

import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.env.Env
import com.norratra.ad.url.RunMode

/**
 * The SDK state the adapters and API builders read: app id, whether the SDK is initialised and
 * which server environment (test when the host inits in debug mode) it talks to.
 */
object AdConfig {
    @JvmStatic
    val appId: String
        get() = TmeAdSdk.appId

    @JvmStatic
    fun isInit(): Boolean = TmeAdSdk.isInitialized()

    @JvmStatic
    val runMode: RunMode
        get() = TmeAdSdk.environment

    @JvmStatic
    val env: Env
        get() = if (TmeAdSdk.environment == RunMode.TEST) Env.ABROAD_TEST else Env.ABROAD_PROD
}
