/*
 * Keeps per-user, per-position ad data in one key-value store: cached ad entries held as a JSON
 * array, daily swap and task-completion counters, a daily list of package names, and a stored time
 * used to compute remaining cache time. Every store key begins with TmeAdSdk.userId followed by a
 * kind tag and the posId. Daily records are saved as getDateKey() plus separator plus a value, and
 * readers accept them only when the date part equals the current getDateKey(). cacheAd and
 * removeCacheAd edit the same JSON array under a shared lock, so their read-modify-write steps for
 * one user and position do not interleave.
 */
package com.norratra.ad.apptask

import android.annotation.SuppressLint
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.storage.BaseKvStorageHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object AdCacheManager {
    private const val TAG = "DownloadBusinessDataManager"

    /**
     * Every read and write in this object goes through this holder, and all keys are scoped by
     * userId, so different users never share entries.
     */
    val store = object : BaseKvStorageHolder("") {}
    /**
     * Joins the date key and the value in daily records; readers split on it and accept only
     * exactly two parts.
     */
    val separator = ""

    /**
     * Mirrors the three fields that cacheAd writes into each JSON entry.
     */
    data class CacheAd(val expiredTime: Long, val key: String, val adStr: String)
    
    /**
     * JSONArray.remove needs API 19, so the lint check for it is silenced here.
     */
    @SuppressLint("NewApi")
    fun cacheAd(posId: String, expiredTime: Long, key: String, adStr: String) {
        /**
         * The interned string gives the same lock object to every call with the same user and
         * posId, and removeCacheAd takes the same lock.
         */
        synchronized("${TmeAdSdk.userId}_cacheAd_${posId}_lock".intern()) {
            try {
                // A missing value starts an empty array; malformed JSON throws, is caught below
                // and logged, and the stored value is left unchanged.
                val array = store.getString("${TmeAdSdk.userId}_cacheAd_$posId", "").let {
                    if (it.isEmpty()) {
                        JSONArray()
                    } else {
                        JSONArray(it)
                    }
                }
                val size = array.length()
                if (size == 0) {
                    array.put(
                        JSONObject(
                            try {
                                JSONObject().apply {
                                    this.put("expiredTime", expiredTime)
                                    this.put("key", key)
                                    this.put("adStr", adStr)
                                }.toString()
                            } catch (e: Throwable) {
                                "{}"
                            }
                        )
                    )
                } else {
                    var indexTemp = -1
                    // The loop does not break, so only the last entry with a matching key is
                    // dropped; for [A, B, A] and key A, index 2 is removed and the new A is
                    // appended, giving [A, B, A'].
                    for (i in 0 until size) {
                        val obj = array.optJSONObject(i)
                        if (obj.optString("key") == key) {
                            indexTemp = i
                        }
                    }
                    if (indexTemp != -1) {
                        array.remove(indexTemp)
                    }
                    // The new entry always goes at the end, so an entry that replaces an old one
                    // with the same key moves to the last position.
                    array.put(
                        JSONObject(
                            try {
                                JSONObject().apply {
                                    this.put("expiredTime", expiredTime)
                                    this.put("key", key)
                                    this.put("adStr", adStr)
                                }.toString()
                            } catch (e: Throwable) {
                                "{}"
                            }
                        )
                    )
                }
                store.putString("${TmeAdSdk.userId}_cacheAd_$posId", array.toString())
                CoreLog.i(TAG, "cacheAd $posId, success, key:$key, expiredTime: $expiredTime")
            } catch (t: Throwable) {
                CoreLog.e(TAG, "cacheAd $posId error", t)
            }
        }
    }

    /**
     * Returns today's swap count, or 0 when the record is missing, malformed, from another day, or
     * not a number.
     */
    fun getSwapTimes(posId: String): Int {
        val cacheValue = store.getString("${TmeAdSdk.userId}_swapTimes_$posId", "")
        return if (cacheValue.isEmpty()) {
            CoreLog.w(TAG, "getSwapTimes $posId, empty")
            0
        } else {
            val cacheSplit = cacheValue.split(separator)
            if (cacheSplit.size != 2) {
                CoreLog.w(TAG, "getSwapTimes $posId, data invalid")
                0
            } else {
                val date = cacheSplit[0]
                if (date != getDateKey()) {// 数据过期了
                    // A record from another day is deleted, which resets the counter each day.
                    store.remove("${TmeAdSdk.userId}_swapTimes_$posId")
                    CoreLog.w(TAG, "getSwapTimes $posId, data expired")
                    0
                } else {
                    // A non-numeric count logs null and falls back to 0.
                    cacheSplit[1].toIntOrNull().also {
                        CoreLog.i(TAG, "getSwapTimes $posId, result: $it")
                    } ?: 0
                }
            }
        }

    }

    /**
     * Same rules as getSwapTimes, applied to the task-completion record; a stale record is removed
     * and 0 returned.
     */
    fun getTaskCompleteTimes(posId: String): Int {
        val cacheValue = store.getString("${TmeAdSdk.userId}_taskComplete_$posId", "")
        return if (cacheValue.isEmpty()) {
            CoreLog.w(TAG, "getTaskCompleteTimes $posId, empty")
            0
        } else {
            val cacheSplit = cacheValue.split(separator)
            if (cacheSplit.size != 2) {
                CoreLog.w(TAG, "getTaskCompleteTimes $posId, data invalid")
                0
            } else {
                val date = cacheSplit[0]
                if (date != getDateKey()) {// 数据过期了
                    store.remove("${TmeAdSdk.userId}_taskComplete_$posId")
                    CoreLog.w(TAG, "getTaskCompleteTimes $posId, data expired")
                    0
                } else {
                    val times = cacheSplit[1].toIntOrNull()
                    CoreLog.w(TAG, "getTaskCompleteTimes $posId, times:$times")
                    times ?: 0
                }
            }
        }
    }

    /**
     * Because a stale or missing record reads as 0, the first increment of a new day writes 1
     * whatever yesterday's count was.
     */
    fun incSwapTimes(posId: String) {
        val swapTimes = getSwapTimes(posId) + 1
        store.putString(
            "${TmeAdSdk.userId}_swapTimes_$posId",
            getDateKey() + separator + swapTimes
        )
        CoreLog.i(TAG, "incSwapTimes $posId, swapTime:$swapTimes")
    }

    /**
     * Appends packageName to today's comma-separated list; an empty, malformed or previous-day
     * record is replaced by a list holding only this name, and duplicates are not checked.
     */
    fun cachePackageName(posId: String, packageName: String) {
        CoreLog.i(TAG, "cachePackageName $posId, packageName:$packageName")
        val cacheValue = store.getString("${TmeAdSdk.userId}_packages_$posId", "")
        if (cacheValue.isNotEmpty()) {
            val cacheSplit = cacheValue.split(separator)
            if (cacheSplit.size == 2) {
                val date = cacheSplit[0]
                if (date == getDateKey()) {// 当前时间和缓存时间一样
                    // The raw stored value already carries today's date prefix, so only the comma
                    // and new name are added.
                    store.putString(
                        "${TmeAdSdk.userId}_packages_$posId",
                        cacheValue + "," + packageName
                    )
                } else {// 跨天了
                    store.putString(
                        "${TmeAdSdk.userId}_packages_$posId",
                        getDateKey() + separator + packageName
                    )
                }
            } else {
                store.putString(
                    "${TmeAdSdk.userId}_packages_$posId",
                    getDateKey() + separator + packageName
                )
            }
        } else {
            store.putString(
                "${TmeAdSdk.userId}_packages_$posId",
                getDateKey() + separator + packageName
            )
        }
    }

    /**
     * Returns the stored value minus the current time, clamped at 0; with stored 10000 and now
     * 4000 the result is 6000, with now 12000 it is 0, and no record also gives 0.
     */
    fun getCacheLeftTime(posId: String): Long {
        val startTime = store.getLong("${TmeAdSdk.userId}_cacheStart_$posId", 0L)
        return if (startTime == 0L) {
            CoreLog.w(TAG, "getCacheLeftTime $posId, data invalid, return 0")
            0
        } else {
            val leftTime = startTime - AdTimeUtils.getCurrentTime()
            if (leftTime < 0) {
                CoreLog.w(
                    TAG, "getCacheLeftTime $posId, data < 0, " +
                            "return 0, value:$startTime, adTime: ${AdTimeUtils.getCurrentTime()}"
                )
                0
            } else {
                CoreLog.i(TAG, "getCacheLeftTime $posId, time:$leftTime")
                return leftTime
            }
        }
    }

    fun getPackageNames(posId: String): List<String> {
        val cacheSplit = store.getString("${TmeAdSdk.userId}_packages_$posId", "").split(separator)
        // Names are returned only for today's record, split on commas; anything else gives an
        // empty list.
        return if (cacheSplit.size == 2 && cacheSplit[0] == getDateKey()) cacheSplit[1].split(",") else emptyList()
    }

    /**
     * getCacheLeftTime measures the remaining time against this value, and 0 there means nothing
     * recorded.
     */
    fun recordCacheStartTime(posId: String, time: Long) {
        store.putLong("${TmeAdSdk.userId}_cacheStart_$posId", time)
    }

    /**
     * Same day-reset rule as incSwapTimes: a previous-day or missing count restarts at 1.
     */
    fun incTaskCompleteTimes(posId: String) {
        store.putString(
            "${TmeAdSdk.userId}_taskComplete_$posId",
            getDateKey() + separator + (getTaskCompleteTimes(posId) + 1)
        )
    }

    /**
     * Removes every entry whose key matches, unlike cacheAd, which removes only the last; parse
     * errors are not caught here and reach the caller.
     */
    fun removeCacheAd(posId: String, key: String) {
        synchronized("${TmeAdSdk.userId}_cacheAd_${posId}_lock".intern()) {
            val cache = store.getString("${TmeAdSdk.userId}_cacheAd_$posId", "")
            if (cache.isEmpty()) return
            val array = JSONArray(cache)
            // Walking backward keeps removals from shifting the indices still to be visited.
            for (i in array.length() - 1 downTo 0) {
                if (array.optJSONObject(i)?.optString("key") == key) array.remove(i)
            }
            store.putString("${TmeAdSdk.userId}_cacheAd_$posId", array.toString())
        }
    }

    /**
     * The daily records compare against this string, so a change in it marks their stored values
     * as stale; the time comes from AdTimeUtils, not the system clock.
     */
    fun getDateKey(): String {
        val date = Date(AdTimeUtils.getCurrentTime())
        return SimpleDateFormat("", Locale.CHINA).format(date)
    }

}
