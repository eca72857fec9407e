/*
 * Creates the reward ad style helper only when the Tangram dynamic ad classes load and
 * AmsDeviceUtil has a non-empty resource path. Otherwise it reports a failed check and returns
 * null, so callers must handle a null result.
 */
package com.norratra.ad.reward3

import android.view.ViewGroup
import com.qq.e.tg.tangram.dynamic.TGDynamicAd
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.reward.RewardAdController
import com.norratra.ad.reward4.AdStyleHelper
import com.norratra.ad.tmead.core.madmodel.AdInfo

public object RewardViewFactory {
    @JvmStatic
    public fun create(
        rootView: ViewGroup,
        info: AdInfo?,
        rewardLogic: RewardAdController,
        callback: RewardAdController.Callback2
    ): AdStyleHelper? {
        // Both conditions must hold. A present Tangram library with an empty resource path still
        // fails.
        if (isTangramAvailable() && AmsDeviceUtil.resourcePath.length > 0) {
            return AdStyleHelper(rootView, info, rewardLogic, callback)
        }
        // The failure is reported under "reward_hippy" with subaction "check", code "0", message
        // "create fail" and the mask 8088.
        AttaReportManager.reportWithDefaults(
            "reward_hippy", info, "check", null, null, "0", "create fail",
            null, null, null, null, null, null, 8088
        )
        return null
    }

    // Probes whether the Tangram dynamic ad classes are on the classpath.
    @JvmStatic
    public fun isTangramAvailable(): Boolean {
        var available = false
        try {
            // Reading TAG forces the class to load. A missing class raises NoClassDefFoundError,
            // which is an Error rather than an Exception, so the catch takes Throwable and
            // available stays false.
            TGDynamicAd.TAG
            available = true
        } catch (e: Throwable) {
        }
        return available
    }
}
