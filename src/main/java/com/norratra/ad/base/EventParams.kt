package com.norratra.ad.base

/** Same parameters as [com.norratra.ad.runtime.Params]. */
typealias EventParams = com.norratra.ad.runtime.Params
