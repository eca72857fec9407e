package com.norratra.ad.intconfig

import com.norratra.ad.kvstore.KeyValueStore
import com.norratra.ad.operationsplash2.OperationSplashConfig

/**
 * Reads an int setting of an operation splash config: the key is the config's key prefix plus
 * [suffix], appended to [builder].
 */
object IntConfigReader {
    @JvmStatic
    fun readInt(config: OperationSplashConfig, builder: StringBuilder, suffix: String, store: KeyValueStore, defValue: Int): Int {
        return store.getInt(builder.append(config.keyPrefix()).append(suffix).toString(), defValue)
    }
}
