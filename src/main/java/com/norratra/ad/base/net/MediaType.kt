package com.norratra.ad.base.net

/** Older name used by the MAD report code for [com.norratra.ad.http.MediaType2]. */
typealias MediaType = com.norratra.ad.http.MediaType2
