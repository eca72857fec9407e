package com.norratra.ad.core

import com.norratra.ad.url.RunMode
import com.norratra.ad.url.UrlBuilder

/**
 * Defaults the MAD report code reads: the current user, qimei and server environment of the SDK.
 */
object AdConfig {
    @JvmStatic
    val defaultUin: String
        get() = TmeAdSdk.userId

    @JvmStatic
    val defaultQimei: String
        get() = TmeAdSdk.qimei

    @JvmStatic
    val defaultQimeiVer: String
        get() = TmeAdSdk.qimeiVersion

    /** RELEASE (ordinal 0) or TEST. */
    @JvmStatic
    val env: RunMode
        get() = TmeAdSdk.environment

    @JvmStatic
    val runMode: RunMode
        get() = TmeAdSdk.environment

    /** The ad server URL of [path] (the server itself for ""), as [UrlBuilder.buildUrlForPath]. */
    @JvmStatic
    fun getServerUrl(path: String): String = UrlBuilder.buildUrlForPath(path)
}
