/*
 * Proxiable interface with one report URL getter; its annotation names the implementing class by
 * string.
 */
package com.norratra.ad.stat

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.proxy.ProxyImplementation as ProxyImpl

@ProxyImpl(impl = "com.norratra.ad.integration.stat.StatServiceConfigImpl")
interface StatServiceConfigProxy : Proxiable {

    fun getReportUrl(): String

}
