package com.norratra.ad.config

/** The ad host lookup, [com.norratra.ad.domain.HostRegistry] (getHost()). */
typealias HostConfig = com.norratra.ad.domain.HostRegistry
