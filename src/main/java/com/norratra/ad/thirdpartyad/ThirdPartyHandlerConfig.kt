package com.norratra.ad.thirdpartyad

/**
 * 三方 SDK 桥接 Handler 注册表。
 * key = advertiser 名称，value = Handler 类的完整限定名。
 */
object ThirdPartyHandlerConfig {
    /**
     * The key matches the advertiser string that the manager looks up, and the value must name a
     * class with a public no-arg constructor implementing IThirdPartyADHandler.
     */
    val handlerClassNames: Map<String, String> = mapOf(
        "PANGLE" to "com.norratra.ad.adapter.pangle.PangleHandler"
    )
}
