package com.norratra.ad.common.service.locator

/** The SDK service registry, [com.norratra.ad.base.proxy.ProxyManager]. */
typealias ProxyManager = com.norratra.ad.base.proxy.ProxyManager
