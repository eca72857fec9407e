package com.norratra.ad.ams

import com.norratra.ad.ams2.AmsDeviceUtil

/**
 * AMS (the second ad SDK) settings the SDK falls back to: [defaultAppId] is the AMS app id learned
 * from the strategy config (AmsDeviceUtil.amsId), used when the host passes no amsAppId.
 */
object AmsConfig {
    @JvmStatic
    val defaultAppId: String
        get() = AmsDeviceUtil.amsId
}
