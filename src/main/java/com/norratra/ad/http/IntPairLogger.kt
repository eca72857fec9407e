package com.norratra.ad.http

/** The logger of two int values with their labels, [StringLogger] (log(prefix, a, separator, b, tag)). */
typealias IntPairLogger = StringLogger
