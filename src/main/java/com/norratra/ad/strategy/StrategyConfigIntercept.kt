/*
 * A step in a ResourceLoader chain that attaches the strategy config for the request's slot and
 * then passes the request on. It looks up the slot's config in StrategiesManager, or, when the
 * old_splash_csj parameter is set, replaces it with a fixed single-entry config. Otherwise it
 * validates the config, narrows it to one advertiser when a test flag is set, drops incomplete
 * entries and validates again, ending the chain with onError when nothing usable remains. The
 * surviving entries are sorted by descending priority and stored on request.config before proceed.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.ResourceLoader

class StrategyConfigIntercept : ResourceLoader {

    override fun intercept(chain: ResourceLoader.LoaderHandler) {
        val context = chain.context()
        val request = context.request
        val posId = request.slotId
        // Runs even in the old_splash_csj branch, so the lookup report and possible refresh still
        // happen.
        var strategyConfig = StrategiesManager.Holder.instance.getStrategyConfig(posId)
        if (request.params.getBoolean("old_splash_csj", false)) {
            val slotId = posId
            val requestMode = 1
            // The hard-coded ids depend only on test mode, and this config skips both validation
            // and filtering.
            val ads = if (TmeAdSdk.isTestMode()) "5708964" else "5625549"
            val slotIds = if (TmeAdSdk.isTestMode()) "892090153" else "892116652"
            strategyConfig = AdStrategyConfig().also {
                it.slotId = slotId
                it.requestMode = requestMode
                it.strategies = listOf(AdNetworkEntry("PANGLE", ads, slotIds, true, 100, 10000L))
            }
        } else {
            if (!configIsValid(strategyConfig)) {
                val exception =
                    AdException(-1, "$posId cannot find valid strategy config, cancel request.", null)
                // Only this first failure also sends a "config" report with subAction "disable".
                chain.onError(context, exception)
                AttaReportManager.report(
                    AttaReport("config").apply {
                        subAction = "disable"
                        this.posId = posId
                        ext = "strategy"
                    }
                )
                return
            }
            // ams_test takes precedence when both test flags are set.
            if (request.params.getBoolean("ams_test", false)) {
                strategyConfig?.strategies =
                    strategyConfig?.strategies?.filter { it.advertiser == "AMS" } ?: emptyList()
            } else if (request.params.getBoolean("tme_test", false)) {
                strategyConfig?.strategies =
                    strategyConfig?.strategies?.filter { it.advertiser == "TME" } ?: emptyList()
            }
            // An entry is kept only when its advertiser, appId and placementId are all non-empty.
            strategyConfig?.strategies =
                strategyConfig?.strategies?.filter {
                    !(TextUtils.isEmpty(it.advertiser) || TextUtils.isEmpty(it.appId) || TextUtils.isEmpty(it.placementId))
                } ?: emptyList()
            CoreLog.info("StrategyConfigIntercept", "after fliter config: ${strategyConfig?.strategies}")
            // Reached when filtering removed every entry; unlike the first check, no report is
            // sent here.
            if (!configIsValid(strategyConfig)) {
                val exception =
                    AdException(-1, "$posId cannot find valid strategy config, cancel request.", null)
                chain.onError(context, exception)
                return
            }
        }
        strategyConfig?.strategies = strategyConfig?.strategies?.sortedWith(comparator) ?: emptyList()
        request.config = strategyConfig
        chain.proceed(chain.context())
    }

    /**
     * Valid means non-null, with a non-empty slotId and a non-null, non-empty strategies list; the
     * first failing condition is logged and the method returns false.
     */
    fun configIsValid(strategyConfig: AdStrategyConfig?): Boolean {
        when {
            strategyConfig == null -> {
                CoreLog.info("StrategyConfigIntercept", "configIsValid, config is null")
                return false
            }
            strategyConfig.slotId.isEmpty() -> {
                CoreLog.info(
                    "StrategyConfigIntercept",
                    "configIsValid, slotId is empty, config: $strategyConfig"
                )
                return false
            }
            strategyConfig.strategies == null -> {
                CoreLog.info(
                    "StrategyConfigIntercept",
                    "configIsValid, strategies is null, config: $strategyConfig"
                )
                return false
            }
            strategyConfig.strategies!!.isEmpty() -> {
                CoreLog.info(
                    "StrategyConfigIntercept",
                    "configIsValid, strategies is empty, config: $strategyConfig"
                )
                return false
            }
        }
        return true
    }

    /**
     * Sorts higher priority first: with priorities 10 and 100, b - a is negative for (100, 10), so
     * 100 comes first.
     */
    private val comparator = Comparator { a: AdNetworkEntry, b: AdNetworkEntry -> b.priority - a.priority }

}
