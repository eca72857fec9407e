package com.norratra.ad.cache2

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * 广告缓存模块存储
 */
internal class AdCacheStore : BaseKvStorageHolder("tme_ad_cache")
