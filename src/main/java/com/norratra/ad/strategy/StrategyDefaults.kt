/*
 * Parses the bundled asset tme_ad_strategy_default.json once, through a lazy, into a
 * slot-to-config map that StrategiesManager uses when it has no entry for a slot.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils

object StrategyDefaults {
    val defaultStrategies = lazy {
        loadDefaultStrategies()
    }

    /**
     * A missing or empty asset is parsed as "{}", giving an empty map. Each loaded config is also
     * passed to AmsDeviceUtil, and calling this directly repeats both the parsing and that step.
     */
    fun loadDefaultStrategies(): HashMap<String, AdStrategyConfig> {
        val newMap = HashMap<String, AdStrategyConfig>()
        val content = FileUtils.readAssetAsString("tme_ad_strategy_default.json")
        var json = if (TextUtils.isEmpty(content)) "{}" else content
        JsonUtils.fromJson(json, StrategyResult::class.java)?.let {
            it.flowStrategies?.let { strategies ->
                newMap.putAll(strategies)
                strategies.values.forEach { config -> AmsDeviceUtil.initFromStrategyConfig(config) }
            }
        }
        return newMap;
    }
}
