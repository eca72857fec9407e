/*
 * Proxy that builds request and stats URLs from a path. The annotation names its implementation
 * class.
 */
package com.norratra.ad.base.proxy

import com.norratra.ad.proxy.ProxyImplementation as ProxyImpl

/**
 * Description: ApiProxy
 */
@ProxyImpl(impl = "com.norratra.ad.core.env.TMEApiImpl")
interface ApiProxy : Proxiable {
    fun buildUrl(path: String): String
    fun buildStatUrl(path: String): String
}
