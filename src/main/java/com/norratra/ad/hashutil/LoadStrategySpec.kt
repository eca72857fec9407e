/*
 * Carries a plan from generateLoadStrategySpec into applyToParams. toString leaves out
 * loadableCheckRes and limitShowType, so logged specs show neither the per-type results nor the
 * type limit.
 */
package com.norratra.ad.hashutil

import com.norratra.ad.loader.AdLoadException

/**
 * 请求策略
 */
data class LoadStrategySpec(
    val loadable: Boolean,
    val preload: Boolean,
    /**本地竞价*/
    val localBidding: Boolean,
    /**有缓存广告时开启超时检查*/
    val openTimeoutCheck: Boolean,
    val reqAdTypeList: List<Int>,
    val adCount: Int,
    val onlineReqAdCount: Int,
    val exception: AdLoadException?,
    val loadableCheckRes: List<LoadableCheckRes>,
    val limitShowType: Int
) {
    override fun toString(): String {
        return "loadable=$loadable, preload=$preload, localBidding=$localBidding, openTimeoutCheck=$openTimeoutCheck" +
                ", reqAdTypeList=$reqAdTypeList, adCount=$adCount, onlineReqAdCount=$onlineReqAdCount" +
                ", exception=$exception"
    }
}
