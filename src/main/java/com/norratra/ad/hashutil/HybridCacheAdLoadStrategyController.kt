/*
 * Works out, for one ad position, how the next ad load should run, and writes that plan into the
 * request parameters. The position config is read once, when the controller is built.
 * generateLoadStrategySpec checks its gates in a fixed order: the hybrid switch, preload capacity,
 * then local bidding. After that it checks the reward video strategy and the native strategy to
 * see whether each can load and how many cache slots it has free. The result is a
 * LoadStrategySpec, which the caller then passes to applyToParams.
 */
package com.norratra.ad.hashutil

import com.norratra.ad.adcache.AdCacheManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.util.JsonUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 当前位置策略配置 + 激励视频&展示广告 缓存&加载控制器
 */
class HybridCacheAdLoadStrategyController(
    val posId: String
) {
    /**
     * A null config turns hybrid off and makes every cache cap read as 0. The two strategies then
     * keep the config they start with.
     */
    val posConfig: PosConfigBean? = PosConfigManager.getPosConfig(posId)

    /**
     * Only the exact extra value 1 counts as on. A missing config, a missing key, or any other
     * value returns false.
     */
    private fun hybridEnabled(): Boolean {
        return posConfig?.getExtraValueInt("hybridCacheEnable") == 1
    }

    /**
     * Built on first use. Its config is set only when posConfig is non-null.
     */
    private val rewardStrategy: RewardAdLoadStrategy by lazy {
        RewardAdLoadStrategy(posId).apply {
            posConfig?.let {
                config = it
            }
        }
    }

    private val nativeStrategy: NativeAdLoadStrategy by lazy {
        NativeAdLoadStrategy(posId).apply {
            posConfig?.let {
                config = it
            }
        }
    }

    // adType: 1 激励视频广告，2 展示广告，其他值两者都检查
    fun hasCachedAds(adType: Int): Boolean {
        // For example, adType 0 returns true as soon as either store holds at least one ad.
        val hasCache = when (adType) {
            1 -> {
                rewardStrategy.getStore().getCacheSize(rewardStrategy.posId) > 0
            }
            2 -> {
                nativeStrategy.getStore().getCacheSize(nativeStrategy.posId) > 0
            }
            else -> {
                nativeStrategy.getStore().getCacheSize(nativeStrategy.posId) > 0 ||
                        rewardStrategy.getStore().getCacheSize(rewardStrategy.posId) > 0
            }
        }
        return hasCache
    }

    /**
     * limitShowType 1 counts only the reward cache, 2 counts only the native cache, and any other
     * value counts both. Example: reqCount 0 becomes requiredCount 1. With limitShowType 0, one
     * reward ad and two native ads give a total of 3, so hit is true.
     */
    fun shouldLocalBidding(reqCount: Int, limitShowType: Int): Boolean {
        if (!hybridEnabled()) {
            return false
        }
        val requiredCount = Math.max(reqCount, 1)
        val totalCacheCount = (if (limitShowType != 2) rewardStrategy.getStore().getCacheSize(posId) else 0) +
                (if (limitShowType != 1) nativeStrategy.getStore().getCacheSize(posId) else 0)

        val hit = totalCacheCount >= requiredCount
        CoreLog.info(
            "HybridCacheAdLoadStrategyController",
            "shouldLocalBidding posId:$posId, requiredCount:$requiredCount, total:$totalCacheCount, hit:$hit" +
                    ", limitShowType:$limitShowType"
        )
        return hit
    }

    fun generateLoadStrategySpec(loadParams: Params, preloadType: Boolean): LoadStrategySpec {
        // Example: an ad_count of "3" gives 3. A missing or non-numeric value gives 1, and a value
        // of "-2" is raised to 1.
        var adCount =
            1.coerceAtLeast(loadParams.getCustomParam("ad_count")?.toString()?.toIntOrNull() ?: 1)
        val limitShowType = loadParams.getInt("limit_show_type", 0) // 广告类型

        // Any nonzero value passes this gate, but only 1 makes hybridEnabled() true. With a value
        // of 2, local bidding is skipped and each type asks for adCount with no cache headroom
        // check.
        if ((posConfig?.getExtraValueInt("hybridCacheEnable") ?: 0) == 0) {
            return LoadStrategySpec(
                false, preloadType,
                localBidding = false,
                openTimeoutCheck = false,
                reqAdTypeList = emptyList(),
                adCount = adCount,
                onlineReqAdCount = 0,
                loadableCheckRes = emptyList(),
                limitShowType = limitShowType,
                exception = AdLoadException(-101, "不可用，请此检查广告位配置或实验")
            )
        }

        // A preload needs a positive rewardLocalCacheSize. That value is the cap on free cache
        // slots, so without it every type would get a request count of 0.
        if (preloadType) {
            val localCacheSize = posConfig?.rewardLocalCacheSize ?: 0
            if (localCacheSize <= 0) {
                return LoadStrategySpec(
                    false,
                    preloadType,
                    localBidding = false,
                    openTimeoutCheck = false,
                    reqAdTypeList = emptyList(),
                    adCount = adCount,
                    onlineReqAdCount = 0,
                    loadableCheckRes = emptyList(),
                    limitShowType = limitShowType,
                    exception = AdLoadException(-102, "预加载不可用，请此检查广告位rewardLocalCacheSize配置")
                )
            }
        }

        // Local bidding is used only for real-time loads. It returns a loadable spec that has no
        // online request types and a count of 0.
        if (!preloadType && shouldLocalBidding(adCount, limitShowType)) {
            return LoadStrategySpec(
                true,
                preloadType,
                localBidding = true,
                openTimeoutCheck = false,
                reqAdTypeList = emptyList(),
                adCount = adCount,
                onlineReqAdCount = 0,
                loadableCheckRes = emptyList(),
                limitShowType = limitShowType,
                exception = null
            )
        }

        return try {
            // hybridCacheAdType must be a string in extMap. If it is missing or is not a string,
            // canLoadAdType is null and both types get status -102.
            val hybridCacheAdType = posConfig?.extMap?.get("hybridCacheAdType") as? String
            val canLoadAdType = hybridCacheAdType?.let { JsonUtils.fromJson(it, List::class.java) } as? List<*>
            val hybridEnabled = hybridEnabled()
            val results = mutableListOf<LoadableCheckRes>().apply {
                // The reward entry is skipped only when limitShowType is 2. canLoadCheck runs only
                // if the parsed list contains the string "1" (not the number).
                if (limitShowType != 2) {
                    add(
                        LoadableCheckRes(
                            1,
                            if ((canLoadAdType?.indexOf(1.toString()) ?: -1) >= 0) {
                                rewardStrategy.canLoadCheck(preloadType)
                            } else -102,
                            if (preloadType || hybridEnabled) {
                                rewardStrategy.run {
                                    // unFillCount is the free capacity, the cap minus the cached
                                    // count, floored at 0. A preload asks for at most that many
                                    // ads, while a real-time load always asks for at least one.
                                    // Example: cap 5, 3 cached, adCount 4 gives unFillCount 2, so
                                    // both modes ask for 2. With 6 cached, unFillCount is 0, so a
                                    // preload asks for 0 and a real-time load asks for 1.
                                    val unFillCount = config?.let {
                                        (getCacheLimit(it) - getStore().getCacheSize(posId)).coerceAtLeast(0)
                                    } ?: 0
                                    if (preloadType) {
                                        Math.min(adCount, unFillCount)
                                    } else {
                                        Math.max(Math.min(adCount, unFillCount), 1)
                                    }
                                }
                            } else adCount
                        )
                    )
                }
                // This mirrors the reward entry, but uses the string "2" and is skipped when
                // limitShowType is 1.
                if (limitShowType != 1) {
                    add(
                        LoadableCheckRes(
                            2,
                            if ((canLoadAdType?.indexOf(2.toString()) ?: -1) >= 0) {
                                nativeStrategy.canLoadCheck(preloadType)
                            } else -102,
                            if (preloadType || hybridEnabled) {
                                nativeStrategy.run {
                                    val unFillCount = config?.let {
                                        (getCacheLimit(it) - getStore().getCacheSize(posId)).coerceAtLeast(0)
                                    } ?: 0
                                    if (preloadType) {
                                        Math.min(adCount, unFillCount)
                                    } else {
                                        Math.max(Math.min(adCount, unFillCount), 1)
                                    }
                                }
                            } else adCount
                        )
                    )
                }
            }
            // Only status code 0 marks a type as requestable.
            val reqAdTypeList = results.filter { it.statusCode == 0 }.map { it.adType }.toMutableList()
            // The largest count among the requestable types wins, so a single online request
            // covers the type with the greatest need. Example: reward 2 and native 1 give 2.
            val onlineReqAdCount = results.filter { it.statusCode == 0 }.map { it.realReqAdCount }
                .fold(0) { max, count -> Math.max(max, count) }
            val loadable = reqAdTypeList.isNotEmpty() && onlineReqAdCount > 0
            val exception = when {
                loadable -> null
                // This branch can only be reached on a preload, because real-time counts are at
                // least 1.
                reqAdTypeList.isNotEmpty() && onlineReqAdCount <= 0 -> AdLoadException(
                    -104,
                    "缓存池已满，无需实时请求广告"
                )
                else -> AdLoadException(
                    -106,
                    results.map { buildStatusResult(it.adType, it.statusCode) }.joinToString("") { it.errorMsg + ";" }
                )
            }
            // hasCachedAds takes limitShowType as its adType, so 1 and 2 check one store and any
            // other value checks both.
            val closeTimeoutCheck = !preloadType && hasCachedAds(limitShowType)
            // Arguments are passed by position in constructor order: exception comes before the
            // check results.
            LoadStrategySpec(
                loadable,
                preloadType,
                false,
                closeTimeoutCheck,
                reqAdTypeList,
                adCount,
                onlineReqAdCount,
                exception,
                results,
                limitShowType
            ).also {
                CoreLog.info("HybridCacheAdLoadStrategyController", "generateLoadStrategySpec success,spec:$it")
            }
        } catch (e: Exception) {
            // Any exception thrown from the JSON parse, a check, or a cache query turns into an
            // unloadable spec with code -101.
            CoreLog.error("HybridCacheAdLoadStrategyController", "generateLoadStrategySpec error", e)
            LoadStrategySpec(
                false, preloadType,
                localBidding = false,
                openTimeoutCheck = false,
                reqAdTypeList = emptyList(),
                adCount = adCount,
                onlineReqAdCount = 0,
                loadableCheckRes = emptyList(),
                limitShowType = limitShowType,
                exception = AdLoadException(-101, "未知请求失败")
            )
        }
    }

    /**
     * Takes a spec from generateLoadStrategySpec. req_type and local_cache_size are always
     * written. The cache list and ad_count are written only when at least one type is requestable.
     */
    fun applyToParams(params: Params, spec: LoadStrategySpec) {
        val reqType = if (spec.preload) 5 else 6 // 5 预加载
        params.map.put("req_type", reqType)
        if (spec.reqAdTypeList.isNotEmpty()) {
            params.map["req_ad_type_list"] = spec.reqAdTypeList
            // Caches are collected from both delegates, whatever reqAdTypeList holds.
            val adCacheList = mutableListOf<AdCache>().apply {
                AdCacheManager.getRewardDelegate().collectAdCaches(posId)?.let {
                    addAll(it)
                }
                AdCacheManager.getNativeDelegate().collectAdCaches(posId)?.let {
                    addAll(it)
                }
                // A CopyOnWriteArrayList copy replaces any earlier entry for this posId in
                // AdCacheManager.adCacheMap. The params get the mutable list instead.
                AdCacheManager.adCacheMap[posId] = CopyOnWriteArrayList(this)
            }
            params.map["ad_cache_list"] = adCacheList
            // Overwrites the caller's ad_count, so the online request asks for onlineReqAdCount
            // ads.
            params.putCustomParam(spec.onlineReqAdCount, "ad_count")
        }
        val localCacheSize = posConfig?.rewardLocalCacheSize ?: 0
        params.map["local_cache_size"] = localCacheSize
    }

    /**
     * Turns one type's status code into an exception. Unknown types get a generic label, and
     * unknown codes get a generic message.
     */
    private fun buildStatusResult(adType: Int, statusCode: Int): AdLoadException {
        val checkResTypeStr = if (adType == 1) {
            "激励视频广告"
        } else if (adType == 2) {
            "展示广告"
        } else {
            "广告"
        }
        val errorMsg = when (statusCode) {
            -5 -> "未达到" + checkResTypeStr + "请求间隔"
            -102 -> "不支持" + checkResTypeStr + "请求"
            -104 -> "已达到" + checkResTypeStr + "缓存限制"
            else -> "未知请求失败"
        }
        return AdLoadException(statusCode, errorMsg)
    }

}
