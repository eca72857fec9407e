package com.norratra.ad.config.pos.manager

/** The slot config manager, [com.norratra.ad.config2.PosConfigManager]. */
typealias PosConfigManager = com.norratra.ad.config2.PosConfigManager
