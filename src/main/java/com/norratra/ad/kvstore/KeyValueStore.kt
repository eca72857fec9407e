package com.norratra.ad.kvstore

import com.norratra.ad.preferences.LocalPreferences

/**
 * Typed key-value settings of the SDK, kept in the shared local preferences file, so every
 * instance reads and writes the same values.
 */
class KeyValueStore {
    private val preferences = LocalPreferences()

    fun getInt(key: String, defValue: Int): Int = preferences.get(key, defValue)

    fun getLong(key: String, defValue: Long): Long = preferences.get(key, defValue)

    fun getString(key: String, defValue: String): String = preferences.get(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.get(key, defValue)

    fun putInt(key: String, value: Int) = preferences.put(key, value)

    fun putLong(key: String, value: Long) = preferences.put(key, value)

    fun putString(key: String, value: String?) = preferences.put(key, value)

    fun putBoolean(key: String, value: Boolean) = preferences.put(key, value)
}
