/*
 * Saves in-memory ad responses to a key-value store. cacheAd turns each non-empty per-position set
 * of RspBody into JSON on an IO thread. It writes the whole result as one array under a single
 * key, replacing what was stored before.
 */
package com.norratra.ad.feed

import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.storage.BaseKvStorageHolder
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.JsonUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONArray
import org.json.JSONObject

class NativeAdCacheStorage : BaseKvStorageHolder(NATIVE_AD_SP_KEY) {

    /**
     * 广告对象本地缓存
     * 存放key为广告Pos,value为对应的广告分装类
     */
    fun cacheAd(
        posId: String,
        cacheAdCollectionSet: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>
    ) {
        // An empty map returns before any IO work, so the previously stored cache stays as it was.
        if (cacheAdCollectionSet.isEmpty()) {
            CoreLog.d(TAG, "cacheAdToLocal fail, 无广告")
            return
        }
        // Captured on the calling thread, so the logged duration also counts the wait for the IO
        // task to start.
        val startTime = System.currentTimeMillis()
        // The map is iterated inside the task, so it reflects the map's contents at that later
        // time, not at the call.
        postToIo {
            try {
                val jsonArray = JSONArray()
                cacheAdCollectionSet.entries.forEach { entry ->
                    if (posId == entry.key) {
                        // Only the entry whose key equals posId is checked: it is skipped unless
                        // its position config has rewardAdLocalCache exactly true, and a missing
                        // config counts as off. Entries for other positions are included without
                        // this check.
                        val reserve1 =
                            PosConfigManager.configStore.getPosConfig(posId, false)?.rewardAdLocalCache
                        if (reserve1 != true) {
                            CoreLog.d(
                                TAG,
                                "cacheAdToLocal 该点位${entry.key} 未配置本地存储, skip"
                            )
                            return@forEach
                        }
                    }
                    // Empty sets produce no node, so the array holds one {posId, ads} object per
                    // non-empty position.
                    if (entry.value.size > 0) {
                        val adNodeJson = JSONObject().apply {
                            val adArray = JSONArray()
                            // Each RspBody goes through JsonUtils to a string and back into a
                            // JSONObject, so it nests as an object rather than as an escaped
                            // string.
                            entry.value.forEach { rspBody ->
                                adArray.put(JSONObject(JsonUtils.toJson(rspBody)))
                            }
                            put(POS_ID_KEY, entry.key)
                            put(AD_LIST_KEY, adArray)
                        }
                        jsonArray.put(adNodeJson)
                    }
                }
                // Written even when every entry was skipped, in which case the stored value
                // becomes an empty JSON array.
                storage.put(NATIVE_AD_CACHE_KEY, jsonArray.toString())
                CoreLog.d(
                    TAG,
                    "cacheAdToLocal success, 耗时: ${(System.currentTimeMillis() - startTime)}"
                )
            } catch (e: Throwable) {
                // Any failure, including JSON conversion or the write, is only logged; the caller
                // gets no signal.
                CoreLog.e(
                    TAG,
                    "cacheAdToLocal error, 耗时: ${(System.currentTimeMillis() - startTime)}",
                    e
                )
            }
        }
    }

    companion object {
        private const val TAG = "NativeAdLocalStorage"
        private const val NATIVE_AD_SP_KEY = "tme_ad_native_cache"
        private const val NATIVE_AD_CACHE_KEY = "native_ad_cache"
        private const val POS_ID_KEY = "posId"
        private const val AD_LIST_KEY = "ads"
    }
}
