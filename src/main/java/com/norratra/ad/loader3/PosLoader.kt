/*
 * Decides whether an ad position may send an ad request now, returning 0 to allow it or a negative
 * code to refuse it. canLoadCheck is the entry point: it fetches the position config once and
 * keeps it, then calls canLoad, whose default runs the shared checks. Subclasses supply the cache
 * store, the cache limit and the log tag, and may add a config check used before showing.
 */
package com.norratra.ad.loader3

import com.norratra.ad.adcache.CacheQuery
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog

abstract class PosLoader(val posId: String) {


    /**
     * Filled on the first successful lookup in canLoadCheck and reused after that; volatile so
     * other threads see it once set.
     */
    @Volatile
    internal var config: PosConfigBean? = null

    open fun canLoad(config: PosConfigBean, isPreload: Boolean): Int {
        return checkCanLoad(config, isPreload)
    }

    /** 公共检查项 */
    fun checkCanLoad(config: PosConfigBean, isPreload: Boolean): Int {
        // 已有缓存广告时的检查项
        if (getStore().getCacheState(posId) > 0) {
            // During preload with ads already cached, the request is refused with -104 once the
            // cache limit is reached; a limit of 0 or less turns off the size check.
            if(isPreload) {
                val maxCacheSize = getCacheLimit(config)
                if(maxCacheSize > 0 && getStore().getCacheState(posId) >= maxCacheSize) {
                    val result = -104
                    CoreLog.debug(
                        getLogTag(),
                        "canPreload $posId 缓存池已满"
                    )
                    return result
                }
                //时间 间隔限制
                return checkRequestInterval(1000 * (config.rewardReqInterval ?: 0))
            }else {
                //展示前请求
                if(!checkConfig(config)){
                    CoreLog.debug(
                        getLogTag(),
                        "canLoadBeforeShow $posId 不支持 rewardReqNewBeforeShow"
                    )
                    return -1
                }
                return checkRequestInterval(1000 * (config.rewardRealTimeReqInterval ?: 0))
            }
        } else {
            // With nothing cached, both preload and show-time requests pass with 0 and no interval
            // check is made.
            CoreLog.debug(
                getLogTag(),
                "canLoad $posId 无缓存广告，支持在线请求"
            )
            return 0
        }
    }

    // 校验广告位配置
    open fun checkConfig(config: PosConfigBean): Boolean {
        return true
    }

    abstract fun getCacheLimit(config: PosConfigBean): Int

    /**
     * 检查当前时间与上次请求的时间间隔是否大于服务端传入的值
     * @param limit Int
     * @return Int
     */
    fun checkRequestInterval(limit: Int): Int {
        val cacheSize = getStore().getTimeSinceLastRequest(posId)
        // Reaching the limit exactly counts as elapsed, and a null interval gives a limit of 0.
        val ignoreInterval = (cacheSize >= limit)
        CoreLog.debug(
            getLogTag(),
            "checkRequestInterval $posId 是否超过请求时间间隔限制:$ignoreInterval," +
                " 配置的请求时间间隔:${limit}ms, 距离上次请求过去了:${cacheSize}ms"
        )
        return if (ignoreInterval) {
            0
        } else {
            -5
        }
    }

    fun canLoadCheck(isPreload: Boolean): Int {
        // 仅在尚未获取时读取广告位配置
        config = config
            ?: PosConfigManager.getPosConfig(posId)

        // Returns -1 when no config is found; config stays null, so the next call looks it up
        // again.
        val config = config ?: kotlin.run {
            return -1
        }

        CoreLog.debug(getLogTag(), "canLoadCheck preload:$isPreload")
        //缓存盒子是否支持
        val checkState = canLoad(config, isPreload)
        return checkState
    }

    abstract fun getStore(): CacheQuery

    abstract fun getLogTag(): String
}
