/*
 * Persists cached reward ads per user and ad position in key-value storage and reads them back.
 * cacheAdToLocal checks its inputs and the position's rewardAdLocalCache config. Then, on an IO
 * thread, it serializes the position's RspBody set to a JSON array in a per-user, per-position
 * storage and appends the position to a comma-separated id list kept in this holder's own storage.
 * getCachedPosIds parses that list, and getAllAds uses it to rebuild a map from posId to ads.
 * Storage failures are swallowed, and only out-of-memory errors are reported.
 */
package com.norratra.ad.cache4

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.storage.BaseKvStorageHolder
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

internal class RewardPosAdInfoLocalStorage internal constructor() :
    BaseKvStorageHolder(STORAGE_NAME) {


    /**
     * Returns without writing when targetPosId is empty, the map is empty, the map has no set for
     * targetPosId, or the position is not configured for local cache. Otherwise the write happens
     * later on the IO thread, so returning does not mean the ads are stored.
     */
    fun cacheAdToLocal(targetPosId: String, cache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>) {
        if (targetPosId.isEmpty()) {
            CoreLog.w(TAG, "cacheAdToLocal fail, targetPosId is empty")
            return
        }
        if (cache.isEmpty()) {
            CoreLog.i(TAG, "cacheAdToLocal fail, 无广告")
            return
        }
        val rspBodySet = cache[targetPosId]
        if (rspBodySet == null) {
            CoreLog.w(TAG, "cacheAdToLocal fail, targetPosId no ads")
            return
        }
        if (PosConfigManager.getPosConfig(targetPosId)?.rewardAdLocalCache != true) {
            CoreLog.i(TAG, "cacheAdToLocal 该点位$targetPosId 未配置本地存储, skip")
            return
        }
        // 该点位下的所有广告序列化到本地
        val oldStartTime = System.currentTimeMillis()
        postToIo {
            // For example, userId u1 and posId p9 give the storage name tme_ad_reward_cache_u1_p9.
            val cacheKey = "${STORAGE_NAME}_${TmeAdSdk.userId}_$targetPosId"
            try {
                val adArrays = JSONArray()
                // The set is the live one from the map and is read when the task runs;
                // CopyOnWriteArraySet iterates over a snapshot, so concurrent changes do not break
                // the loop.
                rspBodySet.forEach {
                    val json = JsonUtils.toJson(it)
                    val jsonObject = JSONObject(json)
                    adArrays.put(jsonObject)
                }
                var cachePosIdsStr = ""
                try {
                    cachePosIdsStr = getString("${TmeAdSdk.userId}$CACHE_POS_IDS_KEY", "")
                } catch (e: Throwable) {
                    reportCacheError(CACHE_POS_IDS_KEY, e)
                }

                // The recorded list is split on commas, so only an exact posId counts as already
                // present.
                if (!cachePosIdsStr.split(",").contains(targetPosId)) {
                    try {
                        cachePosIdsStr = getString("${TmeAdSdk.userId}$CACHE_POS_IDS_KEY", "")
                    } catch (e: Throwable) {
                        reportCacheError(CACHE_POS_IDS_KEY, e)
                        cachePosIdsStr = ""
                    }
                    // Appending to an empty list leaves a leading comma, so "" becomes ",p9" and
                    // "p1" becomes "p1,p9"; getCachedPosIds drops the empty piece.
                    cachePosIdsStr = "$cachePosIdsStr,$targetPosId"
                    try {
                        putString("${TmeAdSdk.userId}$CACHE_POS_IDS_KEY", cachePosIdsStr)
                    } catch (e: Throwable) {
                        reportCacheError(CACHE_POS_IDS_KEY, e)
                    }
                }
                // 缓存广告
                KvStorageManager.getStorage(cacheKey).put(ADS_KEY, adArrays.toString())
                val costTime = System.currentTimeMillis() - oldStartTime
                CoreLog.i(TAG, "cacheAdToLocal success, pos:$targetPosId, 耗时: $costTime")
                // Runs only after the ads were written; a failure earlier jumps to the catch and
                // leaves this entry in place.
                storage.remove("${TmeAdSdk.userId}_ad_cache")
            } catch (e: Throwable) {
                reportCacheError(cacheKey, e)
                val costTime = System.currentTimeMillis() - oldStartTime
                CoreLog.e(TAG, "cacheAdToLocal error, pos:$targetPosId, 耗时: $costTime", e)
            }
        }
    }


    fun getCachedPosIds(): Set<String>? {
        val posIdsStr = try {
            getString("${TmeAdSdk.userId}$CACHE_POS_IDS_KEY", "")
        } catch (e: Throwable) {
            reportCacheError(CACHE_POS_IDS_KEY, e)
            ""
        }
        if (posIdsStr.isEmpty()) {
            return null
        }
        // For example, ",p1,p9,p1" yields {p1, p9}.
        return posIdsStr.split(",").filter { it.isNotEmpty() }.toSet()
    }

    /**
     * Reads back what cacheAdToLocal wrote for the current user: the ads of every recorded posId.
     * Returns null when no posId is recorded; a posId whose ads cannot be read is left out.
     */
    fun getAllAds(): ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>? {
        val posIds = getCachedPosIds() ?: return null
        val result = ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()
        for (posId in posIds) {
            val cacheKey = "${STORAGE_NAME}_${TmeAdSdk.userId}_$posId"
            try {
                // A recorded position with no stored ads reads as "[]" and still gets an empty
                // set; entries for which fromJson returns null are skipped.
                val adArrays = JSONArray(KvStorageManager.getStorage(cacheKey).getString(ADS_KEY, "[]"))
                val ads = CopyOnWriteArraySet<RspBody>()
                for (i in 0 until adArrays.length()) {
                    JsonUtils.fromJson(adArrays.getJSONObject(i).toString(), RspBody::class.java)?.let { ads.add(it) }
                }
                result[posId] = ads
            } catch (e: Throwable) {
                reportCacheError(cacheKey, e)
            }
        }
        return result
    }

    companion object {
        private const val TAG = "RewardPosAdInfoLocalStorage"
        private const val STORAGE_NAME = "tme_ad_reward_cache"
        private const val ADS_KEY = "ads"
        private const val CACHE_POS_IDS_KEY = "_cache_pos_ids"

        // Only out-of-memory failures are reported
        private fun reportCacheError(key: String, th: Throwable) {
            if (th is OutOfMemoryError) {
                PerformanceReporter.reportWithRandomFilter {
                    PerformanceInfo("reward_local_cache_oom").setTicket(key)
                }
            }
        }
    }

}
