/*
 * Binds two proxy interfaces, default position config and default strategies, to this module's
 * implementation classes through ProxyManager's ServiceLocator.
 */
package com.norratra.ad.biz.qm

import com.norratra.ad.core.config.PosDefaultConfigProxy
import com.norratra.ad.core.proxy.BaseRegistry
import com.norratra.ad.core.strategy.StrategiesDefaultConfigProxy
import com.norratra.ad.base.proxy.ProxyManager

/**
 * 注册相关代理
 */
class QQMusicRegistry : BaseRegistry() {

    /**
     * 注册默认广告位配置 & 默认Strategies
     */
    override fun registerExtra() {
        // Lookups of PosDefaultConfigProxy resolve to QMPosDefaultConfig.
        ProxyManager.ServiceLocator.register(PosDefaultConfigProxy::class.java, QMPosDefaultConfig::class.java)
        // Lookups of StrategiesDefaultConfigProxy resolve to QMDefaultStrategies.
        ProxyManager.ServiceLocator.register(StrategiesDefaultConfigProxy::class.java, QMDefaultStrategies::class.java)
    }

}
