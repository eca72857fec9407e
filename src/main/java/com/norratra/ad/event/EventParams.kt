package com.norratra.ad.event

/** Same parameters as [com.norratra.ad.runtime.Params]. */
typealias EventParams = com.norratra.ad.runtime.Params
