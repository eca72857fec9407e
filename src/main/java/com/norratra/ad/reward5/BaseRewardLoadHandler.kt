/*
 * Shared base for reward ad loaders that keeps the network entry and params, chooses a cache
 * strategy for the position on first use, and sends requests. Callers can check reachCacheLimit
 * and reachRequestIntervalLimit before requestAd. requestAd records the request time in the chosen
 * strategy, and reachRequestIntervalLimit reads it back. Each request first fills in a missing
 * stage_index, wraps the callback so results are logged, and replaces cacheTask with freshly
 * prepared render data.
 */
package com.norratra.ad.reward5

import com.norratra.ad.cache4.RewardAdCache
import com.norratra.ad.cache4.RewardAdListener
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.AdLoadHandler
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.log2.LogTypes
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.vectorlayout.VLRenderMgr
import org.json.JSONArray

internal abstract class BaseRewardLoadHandler(
    adLoadCallback: RewardAdListener,
    entry: AdNetworkEntry,
    params: Params
) : RewardAdLoader {

    @Volatile
    var cacheTask: VLRenderMgr? = null

    val adEntry: AdNetworkEntry = entry

    val adParams: Params = params

    /**
     * 延迟计算：只有第一次进行cache操作的时候才创建
     */
    val strategyLazy = lazy {
        // A missing config or a null flag selects OldCacheStrategy.
        val useNewCache = PosConfigManager.getPosConfig(adEntry.posId)?.rewardAdLocalCache == true
        if (useNewCache) NewCacheStrategy else OldCacheStrategy
    }

    val cacheStrategy: RewardAdCache
        get() = strategyLazy.value

    /**
     * 检查是否达上最大缓存数
     */
    fun reachCacheLimit(): Boolean {
        val posConfig = PosConfigManager.getPosConfig(adEntry.posId)
        val currentCount = cacheStrategy.getPosCacheSize(adEntry.posId)
        val cacheStandard = posConfig?.rewardLocalCacheSize ?: 0    //最大缓存数
        // The fallback of 1 is also written back into the config, so later calls see a valid size.
        // With 0 cached this returns false, and with 1 or more it returns true.
        if (cacheStandard <= 0) {       //如果配置的缓存个数小于等于0，则重置为1
            CoreLog.w("BaseRewardMADLoadAdHandler", "reachCacheLimit， ${adEntry.posId}缓存个数配置为($cacheStandard)，无效，重置为1")
            posConfig?.rewardLocalCacheSize = 1
            val result = currentCount >= 1
            CoreLog.d("BaseRewardMADLoadAdHandler", "reachCacheLimit, 缓存是否满了:$result, 当前已缓存数:$currentCount, 配置的最大缓存数:1")
            return result
        }
        val result = currentCount >= cacheStandard
        CoreLog.d("BaseRewardMADLoadAdHandler",
                "reachCacheLimit, 缓存是否满了:$result, 当前已缓存数:$currentCount, 配置的最大缓存数:${cacheStandard}")
        return result
    }

    /**
     * 请求广告
     */
    fun requestAd(scene: String?, adLoadCallback: LoadCallback) {

        //记录请求结果日志后再转发给外部回调
        val callback = object : LoadCallback {
            override fun onLoadSuccess(response: RspBody) {
                LogTypes.REWARD_AD.logResponseSuccess(adEntry.placementId)
                // A success logs both a response success and a request for the placement.
                LogTypes.REWARD_AD.logRequest(adEntry.placementId)
                adLoadCallback.onLoadSuccess(response)
            }

            override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
                // For this error code only, a response failure is logged as well as the request
                // failure.
                if (exception.errorCode == 4001107) {
                    LogTypes.REWARD_AD.logResponseFail(adEntry.placementId, exception.toString())
                }
                LogTypes.REWARD_AD.logRequestFail(adEntry.placementId,
                    exception.toString())
                adLoadCallback.onLoadFail(exception, body)
            }
        }
        // Runs before AdLoadHandler is built, so the stage_index it writes is already in adParams.
        passStageIndexIfNeeded()

        val loadHandler = AdLoadHandler(callback, adEntry, adParams)
        cacheTask = AdLoadHandler.preparedVLData(adParams, adEntry.posId)
        loadHandler.loadAd(scene)
        // Stamped once loadAd returns, whatever the later result, so failed requests also count
        // toward the interval.
        cacheStrategy.updateLastRequestTime(adEntry.posId, System.currentTimeMillis())
    }

    /**
     * 检查是否达到请求时间间隔限制
     */
    fun reachRequestIntervalLimit(requestAdType: Int): Boolean {
        val posConfig = PosConfigManager.getPosConfig(adEntry.posId)
        val lastLoadTime = cacheStrategy.getLastRequestTime(adEntry.posId)
        // Type 2 uses the real-time interval, and every other type uses the normal one. A missing
        // config gives 0 seconds.
        val realTimeAdReqInterval: Int = if (requestAdType == 2) {    //实时请求场景
            posConfig?.rewardRealTimeReqInterval ?: 0
        } else {
            posConfig?.rewardReqInterval ?: 0
        }

        val durationMs: Long = System.currentTimeMillis() - lastLoadTime
        // Example: an interval of 30 becomes 30000 ms, so a request made 10000 ms ago returns
        // true.
        val result: Boolean = durationMs < realTimeAdReqInterval * 1000
        CoreLog.i("BaseRewardMADLoadAdHandler",
                "reachRequestIntervalLimit, 是否达到请求时间间隔控制:$result, 配置的请求时间间隔:${realTimeAdReqInterval * 1000}ms, 距离上次请求过去了:${durationMs}ms")
        return result
    }

    /**
     * 尚无 stage_index 时，按自定义参数写入 cur_ad_index + 1
     */
    private fun passStageIndexIfNeeded() {
        val customParam = adParams.getMap("custom_param")
        if (customParam["stage_index"] != null) {
            CoreLog.d("BaseRewardMADLoadAdHandler", "passStageIndexIfNeeded, already has stageIndex")
            return
        }
        try {
            // Absent or non-Int values count as index 0. For example, cur_ad_index 2 with
            // level_ad_one 1 writes stage_index 3.
            val curAdIndex: Int = customParam["cur_ad_index"] as? Int ?: 0
            val levelAdOne = customParam["level_ad_one"] as? Int
            if (levelAdOne != null && levelAdOne == 1) {
                adParams.putCustomParam(curAdIndex + 1, "stage_index")
                return
            }
            val targetAdCount = customParam["target_ad_count"] as? Int
            // task_config comes from adParams itself, not from custom_param, and it counts only as
            // a JSONArray.
            val taskConfigValue: JSONArray? = adParams.get<Any>("task_config") as? JSONArray
            if (taskConfigValue != null && targetAdCount != null && targetAdCount > 0) {
                adParams.putCustomParam(curAdIndex + 1, "stage_index")
            } else {
                CoreLog.d("BaseRewardMADLoadAdHandler", "passStageIndexIfNeeded, taskConfig is null or targetAdCount is null")
            }
        } catch (throwable: Throwable) {
            CoreLog.e("BaseRewardMADLoadAdHandler", "passStageIndexIfNeeded, error: $throwable")
        }
    }
}
