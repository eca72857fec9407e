package com.norratra.ad.stat

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.common.proxy.ProxyImpl

@ProxyImpl(impl = "com.norratra.ad.integration.stat.StatServiceConfigImpl")
interface StatServiceConfigProxy : Proxiable {

    fun getReportUrl(): String

}
