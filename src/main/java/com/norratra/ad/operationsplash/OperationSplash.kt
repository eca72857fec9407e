package com.norratra.ad.operationsplash

import com.norratra.ad.loader.AdCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.splash5.SplashOperationConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Local choice of the operation (MAD) splash at launch, over the materials the splash preload
 * stored and downloaded for the slot (SplashMaterialManager).
 */
object OperationSplash {
    private const val TAG = "OperationSplash"

    /**
     * Picks the splash to show: the first valid cached material of the slot (valid list order:
     * priority, same priority shuffled) goes to the callback as (false, ad). Without one, the
     * callback hears (true, null) when the last preload answer asked for the AMS splash
     * ("<posId>_needShowAmsSplash"), else (false, null): no splash.
     */
    @JvmStatic
    fun loadAd(memberLevel: Int, uin: String, loginType: String, recordTime: Long?, hotStart: Boolean?,
               posId: String, callback: AdCallback) {
        val ad = SplashMaterialManager.getValidList(posId).firstOrNull()
        CoreLog.d(TAG, "loadAd posId:$posId level:$memberLevel hot:$hotStart time:$recordTime ad:${ad?.base?.cl}")
        if (ad != null) {
            callback.onResult(false, ad, "")
            return
        }
        val needShowAms = SplashOperationConfig().getBoolean("${posId}_needShowAmsSplash", false)
        callback.onResult(needShowAms, null, if (needShowAms) "no operation splash" else "no splash")
    }

    /**
     * The fallback splash when AMS has none: a valid cached material of the slot; with needTopEcpm
     * the one with the highest decoded price, else the first of the valid list.
     */
    @JvmStatic
    fun getDefaultOperationAd(memberLevel: Int, posId: String, config: OperationSplashConfig,
                              record: OperationSplashRecord, needTopEcpm: Boolean, amsKey: String): AdInfo? {
        val list = SplashMaterialManager.getValidList(posId)
        return if (needTopEcpm) {
            list.maxByOrNull { it.priceDecode?.toDoubleOrNull() ?: 0.0 }
        } else {
            list.firstOrNull()
        }
    }
}
