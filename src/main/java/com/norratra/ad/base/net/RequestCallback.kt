package com.norratra.ad.base.net

/** Older name used by the MAD report code for [com.norratra.ad.base.net.RequestTypeCallback]. */
typealias RequestCallback<T> = com.norratra.ad.base.net.RequestTypeCallback<T>
