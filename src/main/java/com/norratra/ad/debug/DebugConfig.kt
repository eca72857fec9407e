package com.norratra.ad.debug

import com.norratra.ad.core.TmeAdSdk

/**
 * Whether the host started the SDK in debug mode (InitParams.debugMode).
 */
object DebugConfig {
    @JvmStatic
    fun isDebugMode(): Boolean = TmeAdSdk.isDebugMode()
}
