package com.norratra.ad.preferences

import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.storage.KvStorageManager

/**
 * Settings the SDK keeps on the device between runs, in one store shared by all instances: the
 * SDK's storage of that name (KvStorageManager), the same one the storage holders read. Each read
 * goes to the store, so two instances see each other's writes at once.
 *
 * Before the SDK has an application context, values are kept in memory only and reads return the
 * defaults for keys not written in this process.
 */
class LocalPreferences {

    private fun prefs(): KvStorage? {
        // No store before the SDK or the app has a context (values stay in memory until then).
        if (TmeAdSdk.appContext == null && AppUtils2.application == null) return null
        return KvStorageManager.getStorage(FILE_NAME)
    }

    /**
     * The stored value for [key], or [default] when there is none or it was stored with another
     * type. The type of [default] picks how the value is read (String, Boolean, Int, Long).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        val sp = prefs()
        if (sp == null) {
            val v = memory[key]
            return if (v != null && default != null && v::class == (default as Any)::class) v as T else default
        }
        return try {
            when (default) {
                is String -> sp.getString(key, default) as T
                is Boolean -> sp.getBoolean(key, default) as T
                is Int -> sp.getInt(key, default) as T
                is Long -> sp.getLong(key, default) as T
                else -> default
            }
        } catch (e: ClassCastException) {
            default
        }
    }

    /** Stores [value] under [key]; null removes the key. */
    fun put(key: String, value: Any?) {
        val sp = prefs()
        if (sp == null) {
            if (value == null) memory.remove(key) else memory[key] = value
            return
        }
        when (value) {
            null -> sp.remove(key)
            is String -> sp.put(key, value)
            is Boolean -> sp.put(key, value)
            is Int -> sp.put(key, value)
            is Long -> sp.put(key, value)
            else -> sp.put(key, value.toString())
        }
    }

    fun remove(key: String) = put(key, null)

    fun contains(key: String): Boolean = prefs()?.contains(key) ?: memory.containsKey(key)

    companion object {
        /** The operation splash settings file, the same one splash5.SplashOperationConfig holds. */
        private const val FILE_NAME = "tme_ad_operation_splash"

        private val memory = java.util.concurrent.ConcurrentHashMap<String, Any>()
    }
}
