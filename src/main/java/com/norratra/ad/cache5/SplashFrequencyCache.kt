package com.norratra.ad.cache5

import com.norratra.ad.storage.BaseKvStorageHolder

/**
 * Splash frequency and interval records (last show times, exposure timestamps, flags).
 */
class SplashFrequencyCache : BaseKvStorageHolder("tme_client_splash_frequency") {

    /** Stores [value] with the typed setter matching its class; other types are stored as text. */
    fun put(key: String, value: Any) {
        when (value) {
            is Long -> putLong(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is String -> putString(key, value)
            else -> putString(key, value.toString())
        }
    }

    /** The stored long, 0 when there is none. */
    fun getLong(key: String): Long = getLong(key, 0L)
}
