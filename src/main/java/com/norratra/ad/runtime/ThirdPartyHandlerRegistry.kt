/*
 * Process-wide, thread-safe map from a string key to third-party ad handlers.
 */
package com.norratra.ad.runtime

import com.norratra.ad.thirdparty.IThirdPartyADHandler
import java.util.concurrent.ConcurrentHashMap

object ThirdPartyHandlerRegistry {
    // 明确泛型类型
    @JvmField
    val handlers = ConcurrentHashMap<String, IThirdPartyADHandler>()
}
