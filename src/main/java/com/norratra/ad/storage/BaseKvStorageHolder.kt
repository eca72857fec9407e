/*
 * Serves as the base for named key-value stores. The constructor fetches the shared KvStorage for
 * storageName from KvStorageManager and records the name in a process-wide set. Every accessor
 * then forwards directly to that storage, so holders with the same name share data.
 */
package com.norratra.ad.storage

import com.norratra.ad.core.KvStorage

abstract class BaseKvStorageHolder(storageName: String) {
    /**
     * Volatile and protected so subclasses can replace the storage and other threads see the new
     * instance.
     */
    @Volatile
    @JvmField
    protected var storage: KvStorage = KvStorageManager.getStorage(storageName)

    init {
        storageNames.add(storageName)
    }

    fun remove(key: String) {
        storage.remove(key)
    }

    fun getStorage(): KvStorage {

        return storage
    }

    fun putLong(key: String, value: Long) {
        storage.put(key, value)
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return storage.getLong(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        storage.put(key, value)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return storage.getInt(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return storage.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        storage.put(key, value)
    }

    fun getString(key: String, defaultValue: String): String {
        // Falls back to defaultValue when the storage returns null.
        return storage.getString(key, defaultValue) ?: defaultValue
    }

    fun getAllKeys(): Array<out String>? {
        return storage.getAllKeys()
    }

    fun putString(key: String, value: String) {
        storage.put(key, value)
    }

    companion object {
        /**
         * Collects every name passed to any holder; duplicates collapse.
         */
        private val storageNames = HashSet<String>()
    }
}
