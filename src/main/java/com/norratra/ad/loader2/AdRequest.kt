package com.norratra.ad.loader2

import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.runtime.Params

/**
 * Carries one load: slot, ad type, a params copy and timeout; config stays null until the strategy
 * interceptor fills it.
 */
class AdRequest(val slotId: String, val type: String, val params: Params, val timeout: Long) {
    var config: AdStrategyConfig? = null
    override fun toString(): String {
        return "AdRequest(slotId='$slotId', type=$type, params=$params, timeout=$timeout, config=$config)"
    }
}
