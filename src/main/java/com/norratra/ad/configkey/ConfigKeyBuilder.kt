package com.norratra.ad.configkey

import com.norratra.ad.operationsplash2.OperationSplashConfig

/** Builds the storage key of an operation splash setting: the config's key prefix plus [suffix]. */
object ConfigKeyBuilder {
    @JvmStatic
    fun buildKey(config: OperationSplashConfig, builder: StringBuilder, suffix: String): String {
        return builder.append(config.keyPrefix()).append(suffix).toString()
    }
}
