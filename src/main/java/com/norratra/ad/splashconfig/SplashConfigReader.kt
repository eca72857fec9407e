package com.norratra.ad.splashconfig

import com.norratra.ad.kvstore.KeyValueStore
import com.norratra.ad.operationsplash2.OperationSplashConfig

/**
 * Reads a text setting of an operation splash config: the key is the config's key prefix plus
 * [suffix], appended to [builder].
 */
object SplashConfigReader {
    @JvmStatic
    fun readString(config: OperationSplashConfig, builder: StringBuilder, suffix: String, store: KeyValueStore, defValue: String): String? {
        return store.getString(builder.append(config.keyPrefix()).append(suffix).toString(), defValue)
    }
}
