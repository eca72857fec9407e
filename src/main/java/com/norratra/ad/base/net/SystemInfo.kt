package com.norratra.ad.base.net

/** Older name used by the MAD report code for [com.norratra.ad.http.RequestClient]. */
typealias SystemInfo = com.norratra.ad.http.RequestClient
