/*
 * Keeps native ad asset lists in a process-wide concurrent map, one mutable list per string key.
 */
package com.norratra.ad.assetcache

import com.norratra.ad.integration.nativead.TMENativeAdAsset
import java.util.concurrent.ConcurrentHashMap

/**
 * 保存nativeAd广告素材
 */
object AssetCache {
    @JvmField
    val nativeAssetsByKey = ConcurrentHashMap<String, MutableList<TMENativeAdAsset>>()
}
