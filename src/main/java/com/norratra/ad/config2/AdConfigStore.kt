/*
 * Persists per-type ad config values (tokens under "<type>_token", update times under
 * "<type>_updateTime") in the "tme_ad_config_key" key-value store.
 */
package com.norratra.ad.config2

import com.norratra.ad.storage.BaseKvStorageHolder

class AdConfigStore private constructor() : BaseKvStorageHolder("tme_ad_config_key") {

    companion object {
        private val instance: AdConfigStore by lazy { newInstance() }

        private fun newInstance(): AdConfigStore {
            return AdConfigStore()
        }
    }


    fun saveToken(type: String, token: String) {
        putString("${type}_token", token)
    }

    fun getUpdateTime(type: String): Long {
        return getLong("${type}_updateTime", 0)
    }

    /**
     * 配置时间列表，以"|"分隔存储
     * @return List<Long>
     */
    fun getConfigTimeList(): List<Long> {
        return getString("configTimeList", "").let {
            // Non-numeric pieces become 0 and the result is sorted ascending, so "30|x|10" yields
            // [0, 10, 30].
            it.split("|").map { s -> s.toLongOrNull() ?: 0L }.sorted()
        }
    }
}
