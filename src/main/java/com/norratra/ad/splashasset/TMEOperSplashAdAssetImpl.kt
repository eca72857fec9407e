/*
 * An immutable data-class implementation of TMEOperSplashAdAsset. Every constructor property has a
 * default, so callers can build it with only the fields they know, and equals, hashCode and copy
 * cover exactly those constructor properties.
 */
package com.norratra.ad.splashasset

import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdBirthDayAsset
import com.norratra.ad.tmead.core.madmodel.UiInfo

data class TMEOperSplashAdAssetImpl(
    override val splashType: String = "",
    override val tagText: String = "",
    override val splashSource: Long = 0,
    override val birthDayInfo: TMEOperSplashAdBirthDayAsset? = null,
    override val customParam: String = """{}""",
    override val priority: Int = 100,
    override val encryptEcpm: Long = 0,
    override val featureSplashDisable: Int = 0,
    // 物料中心id
    override val materialId: Int? = null,
    // 预览的广告类型，广告预览的时候判断需要展示的广告是何种类型
    override val previewSplashAdType: Int = -1,
    // 开屏的最长展示时间
    override val showMaxTime: Int = 0,
    // 物料过期时间
    override val expiresTime: Long = 0,
): TMEOperSplashAdAsset {
    /**
     * This is declared in the class body, so it stays out of equals, hashCode and copy, and it
     * returns null on every call.
     */
    override val subAdUiInfo: UiInfo?
        get() = null
}
