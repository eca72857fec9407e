package com.norratra.ad.preferences

import android.content.Context
import android.content.SharedPreferences
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk

/**
 * Settings the SDK keeps on the device between runs, in one SharedPreferences file shared by all
 * instances. Each read goes to the store, so two instances see each other's writes at once.
 *
 * Before the SDK has an application context, values are kept in memory only and reads return the
 * defaults for keys not written in this process.
 */
class LocalPreferences {

    private fun prefs(): SharedPreferences? {
        // The SDK context wins, as for the SDK's other stores.
        val app: Context = TmeAdSdk.appContext ?: AppUtils2.application ?: return null
        return app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The stored value for [key], or [default] when there is none or it was stored with another
     * type. The type of [default] picks how the value is read (String, Boolean, Int, Long, Float).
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
                is Float -> sp.getFloat(key, default) as T
                else -> (sp.all[key] as? T) ?: default
            }
        } catch (e: ClassCastException) {
            default
        }
    }

    /** Stores [value] under [key]; null removes the key. Written asynchronously (apply). */
    fun put(key: String, value: Any?) {
        val sp = prefs()
        if (sp == null) {
            if (value == null) memory.remove(key) else memory[key] = value
            return
        }
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun remove(key: String) = put(key, null)

    fun contains(key: String): Boolean = prefs()?.contains(key) ?: memory.containsKey(key)

    companion object {
        /** The operation splash settings file, the same one splash5.SplashOperationConfig holds. */
        private const val FILE_NAME = "tme_ad_operation_splash"

        private val memory = java.util.concurrent.ConcurrentHashMap<String, Any>()
    }
}
