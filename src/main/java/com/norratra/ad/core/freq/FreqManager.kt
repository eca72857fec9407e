package com.norratra.ad.core.freq

/** Older name of the exposure-frequency manager. */
typealias FreqManager = com.norratra.ad.frequency.FreqManager
