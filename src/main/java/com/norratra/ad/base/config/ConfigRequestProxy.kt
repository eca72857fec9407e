/*
 * Proxy contract returning the config fetch URL for a version, with its implementation class named
 * by string.
 */
package com.norratra.ad.base.config

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.proxy.ProxyImplementation as ProxyImpl

/**
 * Description: 配置中心接口
 */
@ProxyImpl(impl = "com.norratra.ad.core.proxy.impl.ConfigRequestProxyImpl")
interface ConfigRequestProxy : Proxiable {

    fun getFetchConfigUrl(version: String): String

}
