/*
 * Keeps one KvStorage per name. On the first request it creates an injected implementation from
 * TmeAdSdk.kvFactoryProxy for names in cacheKeys, or a SharedPreferencesStorage otherwise, and
 * calls init before caching it.
 */
package com.norratra.ad.storage

import com.norratra.ad.cache5.cacheKeys
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

object KvStorageManager {

    private const val TAG = "KvStorageManager"

    private val storageCache: ConcurrentHashMap<String, KvStorage> = ConcurrentHashMap()

    @JvmStatic
    fun getStorage(storageName: String): KvStorage {
        // Later requests reuse the cached instance without calling init again.
        storageCache[storageName]?.let {
            CoreLog.i(TAG, "get, $storageName from cache")
            return it
        }
        val storage = if (storageName in cacheKeys) {
            // 指定的存储名优先使用外部注入的KV实现
            TmeAdSdk.kvFactoryProxy?.createTMEAdKVImpl() ?: SharedPreferencesStorage(storageName)
        } else {
            SharedPreferencesStorage(storageName)
        }
        storage.init(storageName)
        storageCache[storageName] = storage
        CoreLog.i(TAG, "get, $storageName from new instance")
        return storage
    }
}
