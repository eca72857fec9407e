package com.norratra.ad.adapter.madams.splash

import android.content.Context
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.runtime.Params
import com.qq.e.tg.splash.SplashOrder

/**
 * The operation splash adapter the splash screen runs (TMEOperationSplashAD): the MAD/AMS choice
 * of [OperBaseSplashAdapter], plus what the screen asks after an AMS splash was shown — the AMS
 * order it showed, and whether that exposure counts for the slot's dynamic floor price protection.
 */
class OperExpertSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    OperBaseSplashAdapter(context, entry, params) {

    /** The AMS order of the splash that was shown; null when no AMS splash was shown. */
    fun getCacheSplashOrder(): SplashOrder? =
        if (splashShowType == SplashShowType.AMS) amsSplashAdapter?.splashOrder else null

    /**
     * True when an AMS splash was shown and the slot's config turns on dynamic floor price
     * protection (a positive "dynamicFloorEcpmProtectionUserExpX"), so its exposure is recorded.
     */
    fun getNeedRecordDynamicExpo(): Boolean {
        if (getCacheSplashOrder() == null) return false
        val extMap = PosConfigManager.configStore.getConfig(adnEntry.tmePosId, false)?.extMap
        val expireSeconds = (extMap?.get("dynamicFloorEcpmProtectionUserExpX") as? String)?.toLongOrNull() ?: 0L
        return expireSeconds > 0L
    }
}
