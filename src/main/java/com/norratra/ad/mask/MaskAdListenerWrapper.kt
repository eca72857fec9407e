package com.norratra.ad.mask

/** The mask ad listener wrapper, [com.norratra.ad.maskad.MaskAdListenerDispatcher]. */
internal typealias MaskAdListenerWrapper = com.norratra.ad.maskad.MaskAdListenerDispatcher
