/*
 * Exposes an AdEvent's extras as a TMEOperSplashAdAsset. Each getter reads one fixed key on every
 * access and passes its own default value. Nothing is cached, so materialId, encryptEcpm and
 * priority log again on each read.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import com.norratra.ad.logging.CardLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.tmead.core.madmodel.UiInfo

internal class SplashAssetAdapter(val event: AdEvent) : TMEOperSplashAdAsset {

    override val previewSplashAdType: Int
        get() = event.extra.getInt("preview_splash_ad", 0)

    override val tagText: String
        get() = event.extra.getString("adLogoText", "")

    override val splashType: String
        get() = event.extra.getString("param", "")

    override val featureSplashDisable: Int
        get() = event.extra.getInt("splashFeatureSplash", 0)

    override val materialId: Int?
        get() {
            val materialId = event.extra.getInt("splashMaterialId", 0)
            CoreLog.info("TMEOperationSplashAD", "getMaterialId $materialId")
            return materialId
        }

    /**
     * The value is returned as stored, and no decryption happens here.
     */
    override val encryptEcpm: Long
        get() {
            val price = event.extra.getLong("splashEcpm", 0L)
            CoreLog.info("TMEOperationSplashAD", "price: $price")
            return price
        }

    /**
     * Always 0 whatever the extras hold, because no key is read.
     */
    override val expiresTime: Long
        get() = 0L

    override val priority: Int
        get() {
            // Unlike the other integer getters, the default weight is 100, not 0.
            val weight = event.extra.getInt("splashWeight", 100)
            CardLogger.logValue("getPriority ", weight, "TMEOperationSplashAD")
            return weight
        }

    override val showMaxTime: Int
        get() = event.extra.getInt("splash_show_max_time", 0)

    override val splashSource: Long
        get() = event.extra.getLong("adSource", 0L)

    /**
     * The `as` cast keeps a null as null, but a stored value of another type throws
     * ClassCastException.
     */
    override val subAdUiInfo: UiInfo?
        get() = event.extra.get<Any>("splashSubAdUiInfo") as UiInfo?

    override val birthDayInfo: TMEOperSplashAdBirthDayAsset?
        get() = event.extra.get<Any>("splashBirthDayInfo") as TMEOperSplashAdBirthDayAsset?

    override val customParam: String
        get() = event.extra.getString("splashCustomParam", "{}")

}
