package com.norratra.ad.setting

/** Same parameters as [com.norratra.ad.runtime.Params]. */
typealias EventParams = com.norratra.ad.runtime.Params
