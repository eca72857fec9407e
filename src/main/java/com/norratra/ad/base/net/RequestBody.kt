package com.norratra.ad.base.net

/** Older name used by the MAD report code for [com.norratra.ad.http.RequestBody2]. */
typealias RequestBody = com.norratra.ad.http.RequestBody2
