package com.norratra.ad.sdk.env

/** Same run mode as [com.norratra.ad.url.RunMode]. */
typealias RunMode = com.norratra.ad.url.RunMode
