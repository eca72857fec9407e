/*
 * Ad storage for native positions: stores under the key native_ad_info in its own named key-value
 * storage and logs with its own tag.
 */
package com.norratra.ad.cache3

import com.norratra.ad.tmead.core.madmodel.PosAdInfo

class NativePosAdInfoStorage : AdInfoLocalStorage<PosAdInfo>(KV_NAME) {
    companion object {
        const val KV_NAME = "tme_ad_info_native_cache"
        const val KV_KEY = "native_ad_info"
    }

    override fun getLogTag(): String {
        return "NativePosAdInfoLocalStorage"
    }

    override fun getCacheKey(): String {
        return KV_KEY
    }
}
