/*
 * Maps the hybrid ad type key "MAD" to the fully qualified class name of its adapter, stored as a
 * plain string.
 */
package com.norratra.ad.adapters

/**
 * 自渲染广告渠道Adapter注册表（key：广告类型 value：Adapter名字）
 */
object HybridAdapterRegistry {
    @JvmField
    val adapters: Map<String, String> =
        mapOf("MAD" to "com.norratra.ad.adapter.mad.hybridad.MADHybridCacheAdAdapter")
}
