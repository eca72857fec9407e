/*
 * Holds a load result's adapter and params; code is always 0.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.runtime.Params

class AdResponse(val msg: String,
                 val adapter: AdAdapter?,
                 val params: Params?
) {
    val code: Int = 0
}
