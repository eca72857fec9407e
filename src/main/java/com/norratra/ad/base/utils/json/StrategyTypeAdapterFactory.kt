package com.norratra.ad.base.utils.json

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.annotation.KeepAnnotation
import com.lordaren.push.m9.e
import com.lordaren.push.m9.x
import com.lordaren.push.m9.y
import com.lordaren.push.s9.a

/**
 * 排除所有不符合的TypeAdapter，让它fallback回原生解析
 */
@KeepAnnotation
internal class StrategyTypeAdapterFactory: y {

    /**
     * Subclasses match too, because the check is isAssignableFrom on the raw type; the first
     * matching branch wins.
     */
    override fun <T> create(gson: e, typeToken: a<T>): x<T>? {
        val realAdapter: x<*>? = when {
            AdNetworkEntry::class.java.isAssignableFrom(typeToken.rawType) -> {
                AdNetworkEntryTypeAdapter(gson)
            }
            AdStrategyConfig::class.java.isAssignableFrom(typeToken.rawType) -> {
                AdStrategyConfigTypeAdapter(gson)
            }
            StrategyResult::class.java.isAssignableFrom(typeToken.rawType) -> {
                StrategyResultTypeAdapter(gson)
            }
            else -> null
        }
        return realAdapter as x<T>?
    }
}
