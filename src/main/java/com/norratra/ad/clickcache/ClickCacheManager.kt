/*
 * Records clicked ads per user and position as a JSON array of ad JSON strings, stored under
 * click_ad_<userId>_<posId>. cacheClickAd resolves the position id, checks the position's
 * needCacheClickAd extra, takes the click time, and posts cacheAds to the IO thread. cacheAds
 * repeats the config check and reads the stored array. It drops unparsable entries, expired
 * entries and entries for the same ad, then appends the new ad with the earliest first-click time
 * of the dropped duplicates. Finally it trims the list to the most recent clicks; failures are
 * logged, not thrown.
 */
package com.norratra.ad.clickcache

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONArray
import org.json.JSONObject

object ClickCacheManager {
    val storage = ClickAdStorage()

    fun cacheClickAd(adInfo: AdInfo) {
        // adInfo.posId is preferred, and base.posId is used only when it is empty.
        val posId = if (adInfo.posId.isNotEmpty()) {
            adInfo.posId
        } else {
            adInfo.base?.posId
        }
        if (posId.isNullOrEmpty()) {
            CoreLog.e(
                "ClickCacheManager",
                "cacheClickAd fail, posId empty"
            )
            return
        }
        val posConfig = PosConfigManager.posConfigStore.getPosConfig(posId, false)
        val needCacheClickAd =
            posConfig?.getExtraValueInt("needCacheClickAd")
        // Only the value 1 enables caching; a missing config or key gives null and the ad is
        // skipped.
        if (needCacheClickAd == 1) {
            // The time is taken before posting, so the stored click time is when the click was
            // handled, not when the IO task runs.
            val timeNow = AdTimeUtils.getCurrentTime()

            postToIo {
                cacheAds(
                    posId,
                    timeNow,
                    adInfo
                )
            }
        } else {
            CoreLog.d(
                "ClickCacheManager",
                "cacheClickAd:$posId, skip, needCacheClickAd:$needCacheClickAd"
            )
        }
    }

    private fun getAds(posId: String): String? {
        if (posId.isEmpty()) {
            CoreLog.e(
                "ClickCacheStorage",
                "getAds fail, posId is empty"
            )
            return null
        }
        // An empty string comes back when nothing is stored; the key format matches both putString
        // calls below.
        return storage.getString("click_ad_" + TmeAdSdk.userId + "_" + posId, "")
    }

    private fun cacheAds(posId: String, clickTimeMills: Long, adInfo: AdInfo?) {
        if (posId.isNullOrEmpty()) {
            CoreLog.e(
                "ClickCacheStorage",
                "cacheAds fail, posId is empty"
            )
            return
        }
        if (adInfo == null) {
            CoreLog.e(
                "ClickCacheStorage",
                "cacheAds:$posId fail, adInfoJson is empty"
            )
            return
        }
        val posConfig = PosConfigManager.posConfigStore.getPosConfig(posId, false)
        val needCacheClickAd =
            posConfig?.getExtraValueInt("needCacheClickAd")
        // The same needCacheClickAd rule as cacheClickAd applies again here, and a missing config
        // also stops the write.
        if (posConfig == null || needCacheClickAd != 1) {
            CoreLog.e(
                "ClickCacheStorage",
                "cacheAds:$posId fail, pos config needCacheClickAd invalid:$needCacheClickAd"
            )
            return
        }

        // The count limit defaults to 10, and zero or a negative value stops caching.
        val maxClickCacheAdCount = posConfig.getExtraValueInt(
            "maxCacheClickAdCount",
            10
        )
        if (maxClickCacheAdCount <= 0) {
            CoreLog.e(
                "ClickCacheStorage",
                "cacheAds:$posId fail, maxClickCacheAdCount invalid:$maxClickCacheAdCount"
            )
            return
        }
        val firstClickExpiredHours = posConfig.getExtraValueDouble(
            "clickExpiredHours",
            168.0
        )
        // The incoming ad's own first-click time is checked against expiry; 168 hours is
        // 604,800,000 ms.
        val firstClickTimeMills = adInfo.firstClickTimeMills ?: 0L
        if (firstClickTimeMills > 0L) {
            val currentTime = AdTimeUtils.getCurrentTime()
            if (currentTime - firstClickTimeMills > firstClickExpiredHours * 60 * 60 * 1000) {
                CoreLog.e(
                    "ClickCacheStorage",
                    "cacheAds:$posId fail, skip by first click expired time, firstClickExpiredTime:$firstClickExpiredHours"
                )
                return
            }
        }
        CoreLog.i(
            "ClickCacheStorage",
            "cacheAds:$posId start, maxClickCacheAdCount:$maxClickCacheAdCount, " +
                "firstClickExpiredHours:$firstClickExpiredHours"
        )
        try {
            val currentAdsJson = getAds(posId)
            // Empty or unparsable stored data starts a new array, so the next write replaces it.
            val currentAds: JSONArray = if (currentAdsJson.isNullOrEmpty()) {
                JSONArray()
            } else {
                try {
                    JSONArray(currentAdsJson)
                } catch (e: Throwable) {
                    CoreLog.printErrStackTrace(
                        "ClickCacheStorage",
                        "cacheAds:$posId, parse current data to jsonArray error",
                        e
                    )
                    JSONArray()
                }
            }

            // Both click times are written onto the caller's adInfo object before it is
            // serialized.
            adInfo.clickTimeMills = clickTimeMills
            val currentAdId = adInfo.base?.cl
            if (currentAds.length() == 0) {
                adInfo.firstClickTimeMills = clickTimeMills
                currentAds.put(adInfo.toJsonStr())
                storage.putString(
                    "click_ad_" + TmeAdSdk.userId + "_$posId",
                    currentAds.toString()
                )
                CoreLog.warn(
                    "ClickCacheStorage",
                    "cacheAds:$posId, current no data, success"
                )
                return
            }

            // resultAdsList holds the same entries as parsed objects, only so the trim step can
            // sort them.
            val resultAdsList: ArrayList<JSONObject> = arrayListOf()
            var resultAds = JSONArray()
            var minFirstClickTime: Long = 0L

            val size = currentAds.length()
            // Each item is a JSON string; an item that fails to parse is left out of the result,
            // which removes it from storage.
            for (i in 0 until size) {
                var currentItemJson: String? = null
                val currentItem: JSONObject
                try {
                    currentItemJson = currentAds.optString(i)
                    currentItem = JSONObject(currentItemJson)
                } catch (e: Throwable) {
                    CoreLog.printErrStackTrace(
                        "ClickCacheStorage",
                        "cacheAds:$posId, parse adInfo to jsonError, remove index:$i",
                        e
                    )
                    continue
                }
                val adId = try {
                    currentItem.optJSONObject("base")?.optString("cl")
                } catch (e: Throwable) {
                    CoreLog.printErrStackTrace("ClickCacheStorage", "parseAdId error", e)
                    null
                }
                val firstClickTimeMills = try {
                    // firstClickTimeMills is read from the top level of the item; a missing value
                    // counts as 0.
                    currentItem.optLong("firstClickTimeMills", 0L)
                } catch (e: Throwable) {
                    CoreLog.printErrStackTrace(
                        "ClickCacheStorage",
                        "parseFirstClickTimeMills error",
                        e
                    )
                    0L
                }
                // 同一广告只保留最新一条，沿用最早的首次点击时间
                if (adId == currentAdId) {
                    CoreLog.warn(
                        "ClickCacheStorage",
                        "cacheAds:$posId, has same adId: $adId, remove index: $i"
                    )
                    // Ads match by base.cl, and two missing ids also match. The earliest positive
                    // first-click time among the duplicates is kept; for example, duplicates at
                    // 500 and 300 keep 300.
                    if (firstClickTimeMills > 0 &&
                        (minFirstClickTime <= 0 || minFirstClickTime > firstClickTimeMills)
                    ) {
                        minFirstClickTime = firstClickTimeMills
                    }
                    continue
                }

                val currentTime = AdTimeUtils.getCurrentTime()
                // Each kept item expires by its own first-click time; items with 0 never expire
                // this way.
                if (firstClickTimeMills > 0 &&
                    (currentTime - firstClickTimeMills > firstClickExpiredHours * 60 * 60 * 1000)
                ) {
                    CoreLog.i(
                        "ClickCacheStorage",
                        "cacheAds:$posId, remove ad by firstClickExpiredHours, adId:$adId"
                    )
                    continue
                }
                // The original string is kept rather than re-serialized.
                resultAds.put(currentItemJson)
                resultAdsList.add(currentItem)
            }

            // With no earlier duplicate, this click becomes the first click.
            val cacheClickFirstTime = if (minFirstClickTime <= 0) {
                clickTimeMills
            } else {
                minFirstClickTime
            }
            adInfo.firstClickTimeMills = cacheClickFirstTime
            resultAds.put(adInfo.toJsonStr())
            resultAdsList.add(JSONObject(adInfo.toJsonStr())) // 注意同步更新 resultAdsList

            // Sorting puts the newest clickTimeMills first and keeps the top max; with max 10 and
            // 11 entries, the oldest click is dropped, and entries without clickTimeMills sort
            // last.
            if (resultAdsList.size > maxClickCacheAdCount) {
                val sortedResultAds = resultAdsList.sortedWith(ClickTimeComparator())
                val subSortedResultAds =
                    sortedResultAds.subList(0, maxClickCacheAdCount)
                val subList = JSONArray()
                subSortedResultAds.forEach {
                    subList.put(it.toString())
                }
                CoreLog.i(
                    "ClickCacheStorage",
                    "cacheAds:$posId, remove ads by maxClickCacheAdCount, origin:${resultAdsList.size}, result:${subList.length()}"
                )
                resultAds = subList
            }
            // 把最终结果缓存起来
            storage.putString(
                "click_ad_" + TmeAdSdk.userId + "_$posId",
                resultAds.toString()
            )
            CoreLog.i(
                "ClickCacheStorage",
                "cacheAds:$posId, success, posId:$posId, size:${resultAds.length()}"
            )
        } catch (e: Throwable) {
            // Any exception is logged only, and nothing is rethrown to the IO task.
            CoreLog.printErrStackTrace("ClickCacheStorage", "cacheAds:$posId error", e)
        }
    }
}
