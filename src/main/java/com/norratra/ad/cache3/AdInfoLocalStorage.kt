/*
 * Persists a map from position id to ad lists as one JSON string in key-value storage, and reads
 * it back. saveToLocal hands the map to writeCacheToStorage on an IO thread. That method builds an
 * array of {posId, dataArray} objects and stores it under getCacheKey(). loadAllAdData parses the
 * same layout synchronously into a fresh map. Subclasses pick the storage name through the
 * constructor and supply the key and log tag, so each subclass keeps its own record.
 */
package com.norratra.ad.cache3

import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.storage.BaseKvStorageHolder
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.util.JsonUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

abstract class AdInfoLocalStorage<T>(storageName: String) : BaseKvStorageHolder(storageName) {

    /**
     * Every stored item is parsed with PosAdInfo as the target class, whatever T the subclass
     * declares.
     */
    private val dataClass: Class<T> = PosAdInfo::class.java as Class<T>

    /**
     * Writes asynchronously, and an empty map writes nothing, so whatever was stored earlier
     * stays. The map is read later on the IO thread, so changes made after this call may or may
     * not be included.
     */
    fun saveToLocal(cache: ConcurrentHashMap<String, CopyOnWriteArrayList<T>>) {
        if (cache.isEmpty()) {
            CoreLog.i(getLogTag(), "cacheDataToLocal fail, 无广告")
            return
        }
        val st = System.currentTimeMillis()
        postToIo {
            writeCacheToStorage(cache, this@AdInfoLocalStorage, st)
        }
    }


    /**
     * Returns an empty map when nothing is stored. Returns null when the stored text parses to an
     * array with no elements, for example "[ ]" with a space. On any parse error it returns
     * whatever positions were filled before the error.
     */
    fun loadAllAdData(): ConcurrentHashMap<String, CopyOnWriteArrayList<T>>? {
        val st = System.currentTimeMillis()
        val result = ConcurrentHashMap<String, CopyOnWriteArrayList<T>>()
        try {
            val data = getString(getCacheKey(), "[]")
            if (data.isEmpty() || data == "[]") {
                CoreLog.i(getLogTag(), "getAllAdData fail, 本地无数据")
                return result
            } else {
                val jsonArray = JSONArray(data)
                val arrayLen = jsonArray.length()
                if (arrayLen == 0) {
                    CoreLog.i(
                        getLogTag(),
                        "getAllAdData fail, 耗时: ${System.currentTimeMillis() - st}"
                    )
                    return null
                } else {
                    for (i in 0 until arrayLen) {
                        // Some input is skipped: non-object elements, positions whose dataArray is
                        // missing or empty, and items for which fromJson returns null. A later
                        // element with the same posId replaces the earlier list.
                        val item = jsonArray.optJSONObject(i) ?: continue
                        val posId = item.optString("posId")
                        val adInfoArray = item.optJSONArray("dataArray")
                        if (adInfoArray != null && adInfoArray.length() > 0) {
                            val adInfoList = CopyOnWriteArrayList<T>()
                            val len = adInfoArray.length()
                            for (j in 0 until len) {
                                JsonUtils.fromJson(
                                    adInfoArray[j].toString(),
                                    dataClass
                                )?.also {
                                    adInfoList.add(it)
                                }
                            }
                            result[posId] = adInfoList
                            CoreLog.d(
                                getLogTag(),
                                "getAllAdData $posId data size:${adInfoList.size}"
                            )
                        }
                    }
                }
                CoreLog.i(
                    getLogTag(),
                    "getAllAdData success, 耗时: ${System.currentTimeMillis() - st}"
                )
            }

        } catch (ex: Throwable) {
            CoreLog.w(
                getLogTag(),
                "getAllAdData error, 耗时: ${System.currentTimeMillis() - st}",
                ex
            )
        }
        return result
    }

    abstract fun getCacheKey(): String

    abstract fun getLogTag(): String

    companion object {
        /**
         * The whole array is built before putString. If any item fails, including a null element
         * hitting !!, the exception is caught and nothing is written.
         */
        private fun <T> writeCacheToStorage(
            cache: ConcurrentHashMap<String, CopyOnWriteArrayList<T>>,
            storage: AdInfoLocalStorage<T>,
            startTime: Long
        ) {
            try {
                val jsonArray = JSONArray()
                cache.entries.forEach {
                    val posId = it.key
                    val dataList = it.value
                    if (dataList.size > 0) {
                        val item = JSONObject()
                        val dataArray = JSONArray()
                        dataList.forEach { adInfo ->
                            val adInfoJson = JsonUtils.toJson(adInfo!!)
                            dataArray.put(JSONObject(adInfoJson))
                        }
                        item.put("posId", posId)
                        item.put("dataArray", dataArray)
                        jsonArray.put(item)
                    }
                }
                storage.putString(storage.getCacheKey(), jsonArray.toString())
                CoreLog.i(
                    storage.getLogTag(),
                    "cacheDataToLocal success, 耗时: ${System.currentTimeMillis() - startTime}"
                )
            } catch (ex: Throwable) {
                CoreLog.w(
                    storage.getLogTag(),
                    "cacheDataToLocal error, 耗时: ${System.currentTimeMillis() - startTime}",
                    ex
                )
            }
        }
    }
}
