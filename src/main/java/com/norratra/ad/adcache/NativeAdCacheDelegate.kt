/*
 * Plugs a NativePosAdInfoStorage into BaseCacheDelegate. adCacheStore returns the one instance
 * created with this delegate, and logTag names the delegate in logs.
 */
package com.norratra.ad.adcache

import com.norratra.ad.adcache.AdCacheManager.BaseCacheDelegate
import com.norratra.ad.cache3.AdInfoLocalStorage
import com.norratra.ad.cache3.NativePosAdInfoStorage
import com.norratra.ad.tmead.core.madmodel.PosAdInfo

internal class NativeAdCacheDelegate : BaseCacheDelegate() {

    private val cache = NativePosAdInfoStorage()

    override fun adCacheStore(): AdInfoLocalStorage<PosAdInfo> = cache

    override fun logTag(): String = "NativeAdCacheDelegate"
}
