/*
 * Keeps the request cookie and the last request time in memory and saves them to the "mad_cache"
 * key-value storage on the IO executor. Each setter updates the in-memory value at once and
 * schedules a save only when the value has changed. restore reads the saved values back
 * asynchronously, so reads made before that load finishes see the defaults.
 */
package com.norratra.ad.loader3

import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.KvStorage
import com.norratra.ad.storage.KvStorageManager

internal object RequestStateStore {

    // Cookie串
    @Volatile
    private var cookieValue: String = ""

    var cookie: String
        get() = cookieValue
        set(value) {
            val old = cookieValue
            cookieValue = value
            if (old != value) {
                postToIo {
                    saveCookie(value)
                }
            }
        }

    @Volatile
    private var kvStorage: KvStorage? = null

    // 上次请求时间
    @Volatile
    private var lastRequestTimeValue: Long = 0L

    var lastRequestTime: Long
        get() = lastRequestTimeValue
        set(value) {
            val old = lastRequestTimeValue
            lastRequestTimeValue = value
            if (old != value) {
                postToIo {
                    saveLastRequestTime(value)
                }
            }
        }

    fun restore() {
        postToIo {
            loadState()
        }
    }

    // 读取已保存的值，不再回写存储
    private fun loadState() {
        // Writes the backing fields directly instead of the properties, so restoring schedules no
        // saves; the storage handle is created on first use and then reused.
        kvStorage = kvStorage?.let {
            it
        } ?: kotlin.run{
            KvStorageManager.getStorage("mad_cache")
        }
        lastRequestTimeValue = kvStorage?.getLong("lastRequestTime", 0) ?: 0
        kvStorage = kvStorage?.let {
            it
        } ?: kotlin.run{
            KvStorageManager.getStorage("mad_cache")
        }
        cookieValue = kvStorage?.getString("cookie", "").toString()
    }

    private fun saveCookie(value: String) {
        kvStorage = kvStorage?.let {
            it
        } ?: kotlin.run{
            KvStorageManager.getStorage("mad_cache")
        }
        kvStorage?.edit()?.putString("cookie", value)?.apply()
    }

    private fun saveLastRequestTime(value: Long) {
        kvStorage = kvStorage?.let {
            it
        } ?: kotlin.run{
            KvStorageManager.getStorage("mad_cache")
        }
        kvStorage?.edit()?.putLong("lastRequestTime", value)?.apply()
    }
}
