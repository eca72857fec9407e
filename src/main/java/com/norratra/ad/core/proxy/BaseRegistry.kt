/*
 * Registers proxy implementations with ProxyManager. The stat reporter factory is registered by
 * class, while the OAID manager and crash monitor are registered by class-name string. Then
 * registerExtra runs so subclasses can add their own services; EmptyRegistry adds none.
 */
package com.norratra.ad.core.proxy

import com.norratra.ad.base.proxy.CrashMonitorService
import com.norratra.ad.base.proxy.OAIDManagerProxy
import com.norratra.ad.core.proxy.impl.StatReporterFactoryImpl
import com.norratra.ad.common.service.ProxyManager
import com.norratra.ad.stat.proxy.StatReporterFactoryProxy

/**
 * 服务注册表
 *
 */
abstract class BaseRegistry {

    companion object

    /**
     * 初始化
     */
    fun register() {
        ProxyManager.register(StatReporterFactoryProxy::class.java, StatReporterFactoryImpl::class.java)
        ProxyManager.register(OAIDManagerProxy::class.java, "com.norratra.ad.adapter.ams.AMSOAIDManager")
        ProxyManager.register(CrashMonitorService::class.java, "com.norratra.ad.crash.CrashMonitorServiceImpl")
        // Runs after the common registrations, so subclass registrations always come last.
        registerExtra()
    }

    class EmptyRegistry: BaseRegistry() {
        override fun registerExtra() {
        }
    }

    /**
     * 注册特殊服务
     */
    abstract fun registerExtra()

}
