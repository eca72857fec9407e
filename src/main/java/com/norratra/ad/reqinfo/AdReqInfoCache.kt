package com.norratra.ad.reqinfo

import com.norratra.ad.storage.KvStorageManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Request info kept per key across app starts (store "tme_ad_req_info"); [init] loads the stored
 * entries into memory once at SDK init.
 */
object AdReqInfoCache {

    private const val STORE = "tme_ad_req_info"

    private val entries = ConcurrentHashMap<String, String>()

    @Volatile
    private var loaded = false

    @JvmStatic
    fun init() {
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            val storage = KvStorageManager.getStorage(STORE)
            storage.getAllKeys()?.forEach { key -> entries[key] = storage.getString(key, "") }
            loaded = true
        }
    }
}
