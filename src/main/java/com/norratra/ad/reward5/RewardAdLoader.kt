/*
 * Contract for reward ad loaders: load an ad into a context, optionally from third-party cache
 * data, and set a cached flag.
 */
package com.norratra.ad.reward5

import android.content.Context

internal interface RewardAdLoader {
    fun loadAd(
        activity: Context,
        adThirdCacheData: String?,
        checkVideoCover: Boolean,
        needCheck: Boolean = false
    )

    fun setCachedFlag(cachedFlag: String?, isPush: Boolean)
}
