package com.norratra.ad.dispatch

/** Same dispatcher as [com.norratra.ad.support.AdEventDispatcher]. */
typealias AdEventDispatcher = com.norratra.ad.support.AdEventDispatcher
