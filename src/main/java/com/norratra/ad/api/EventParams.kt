package com.norratra.ad.api

/** Same parameters as [com.norratra.ad.runtime.Params]. */
typealias EventParams = com.norratra.ad.runtime.Params
