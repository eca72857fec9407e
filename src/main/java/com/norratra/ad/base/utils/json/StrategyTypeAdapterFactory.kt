/*
 * Routes Gson to the three hand-written adapters by raw type. AdNetworkEntry, AdStrategyConfig and
 * StrategyResult, along with their subclasses, each get a new adapter built with the requesting
 * Gson. Every other type gets null, so Gson goes on to its next factory or its built-in handling.
 */
package com.norratra.ad.base.utils.json

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.annotation.KeepAnnotation
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * 排除所有不符合的TypeAdapter，让它fallback回原生解析
 */
@KeepAnnotation
internal class StrategyTypeAdapterFactory: TypeAdapterFactory {

    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        val realAdapter: TypeAdapter<*>? = when {
            // isAssignableFrom also matches subclasses. The checks run in this order, so the first
            // match wins.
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
        // This unchecked cast relies on the chosen branch having matched the token's raw type.
        return realAdapter as TypeAdapter<T>?
    }
}
