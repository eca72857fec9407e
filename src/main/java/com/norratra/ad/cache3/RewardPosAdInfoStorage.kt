/*
 * The same storage for reward positions, with a separate storage name and the key reward_ad_info,
 * so its data stays apart from the native storage.
 */
package com.norratra.ad.cache3

import com.norratra.ad.tmead.core.madmodel.PosAdInfo

class RewardPosAdInfoStorage : AdInfoLocalStorage<PosAdInfo>(KV_NAME) {


    companion object {
        const val KV_NAME = "tme_ad_info_reward_cache"
        const val KV_KEY = "reward_ad_info"
    }

    override fun getCacheKey(): String {
        return KV_KEY
    }

    override fun getLogTag(): String {
        return "RewardPosAdInfoLocalStorage"
    }

}
