/*
 * Runs one ad load for a controller's slot. It refuses to start while the request controller is
 * already loading, and also when the slot's position config is missing, disabled or blocks the
 * member level. It also refuses when frequency control finds a channel still inside its period.
 * The config and frequency refusals notify the ad listener with event 10002 and the matching
 * AdException, file a ClientReport, and return false. Otherwise it fills request parameters,
 * builds an AdRequest with a timeout, marks the request controller as loading (state 2) and starts
 * the interceptor chain, whose outcome goes to LoadResultCallback.
 */
package com.norratra.ad.loader2

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.error.AdException
import com.norratra.ad.model.AdEvent
import com.norratra.ad.frequency.FreqManager
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.repeatrequest.RepeatLoadInterceptor
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.report5.ClientReport
import com.norratra.ad.runtime.Params
import com.norratra.ad.strategy.StrategyConfigIntercept
import com.norratra.ad.util.JsonUtils
import java.util.concurrent.Callable

/**
 * The result is a Boolean returned as Any: false means the load was refused here, and true means
 * it was started or was found already running at the second state check.
 */
class LoadAdTask(@JvmField val controller: BaseAdController<*>) : Callable<Any> {

    /** The controller as the factory the load interceptor creates adapters with. */
    @Suppress("UNCHECKED_CAST")
    private val factory = controller as AdAdapterFactory<AdAdapter>


    override fun call(): Any {
        // State 2 means the loader is already running a request
        if (controller.requestController.state.get() == 2) {
            AdLogUtil.appendAndLog(StringBuilder("doLoadAd("), controller.slotId, "), loader is loading, return.", "BaseAdController")
            return false
        }
        val posId = controller.slotId
        // A null config falls into the refusal branch below.
        val posConfig: PosConfigBean? = PosConfigManager.posConfigs.getPosConfig(posId, false)
        val list = posConfig?.disableRequestLevel
        // The member level is read from params, defaulting to -1. For example, disableRequestLevel
        // [1, 2] with member_level 2 blocks the request, while a null list never blocks.
        val contains = list != null && list.contains(controller.params.getInt("member_level", -1))
        var posConfigJson = ""
        // On refusal, the listener gets event 10002 with UNAVAILABLE, a ClientReport with retCode
        // -101 is filed, a pos config refresh is triggered, and a config AttaReport records the
        // cause.
        if (posConfig == null || !posConfig.requestAd || contains) {
            CoreLog.warn("BaseAdController", "adAdLoad(" + controller.slotId + "), PosConfig is null or requestAd is false, return. posId = " + controller.slotId + "  disableLevel = " + contains)
            val listener = controller.adListener
            if (listener != null) {
                val exception = AdException.UNAVAILABLE
                val builder = AdEvent.Builder(10002)
                builder.params["errCode"] = exception.code
                builder.params["errMsg"] = exception.msg
                listener.onResult(AdEvent(builder))
            }
            val userId = TmeAdSdk.userId
            val clientReport = ClientReport()
            clientReport.uid = userId
            clientReport.retCode = "-101"
            clientReport.posId = controller.slotId
            AttaReportManager.reportModel(clientReport)
            AdLogUtil.appendAndLog(StringBuilder("doAdLoad("), controller.slotId, "), trigger update pos config", "BaseAdController")
            PosConfigManager.updatePosConfig(TmeAdSdk.getContext(), null)
            val attaReport = AttaReport("config")
            // "disable" covers both a config whose requestAd is false and a member level that is
            // blocked.
            attaReport.subAction = if (posConfig == null) "noConfig" else "disable"
            attaReport.posId = controller.slotId
            // A level block sends "1" in adId; otherwise this is the still-unset posConfigJson text.
            attaReport.adId = if (contains) "1" else posConfigJson
            attaReport.code = if (!TmeConfigManager.enabled) "-1" else "1"
            AttaReportManager.report(attaReport)
            return false
        }
        // Frequency control: reject the request while a channel is still inside its period
        if (posConfig.enableFrequencyControls != true) {
            CoreLog.info("FreqManager", "canRequest, enableFrequencyControls is null or false")
        } else {
            val frequencyControls = posConfig.frequencyControls
            if (frequencyControls != null && !frequencyControls.isEmpty()) {
                // An empty last-exposure map means no channel has a recorded exposure, so nothing
                // is throttled.
                if (FreqManager.freqChannelIdsLastExp.isEmpty()) {
                    CoreLog.info("FreqManager", "canRequest, freqChannelIdsLastExp is empty")
                } else {
                    val currentTimeMillis = System.currentTimeMillis()
                    val controls = posConfig.frequencyControls
                    if (controls != null) {
                        for (control in controls) {
                            AdStringLogger.appendAndLog(StringBuilder("canRequest, forEach, channelId:"), control.channelId, "FreqManager")
                            val lastExpTimes = FreqManager.freqChannelIdsLastExp
                            // Channels without a recorded exposure are skipped, and the first
                            // control still inside its period rejects the request.
                            if (lastExpTimes.containsKey(control.channelId)) {
                                val lastExpTime = lastExpTimes[control.channelId]
                                // A key present with a null value counts as an exposure at time 0,
                                // so elapsed equals the current time and the channel passes.
                                val elapsed = currentTimeMillis - (lastExpTime ?: 0L)
                                // period is in seconds. With period 30 and a last exposure 12000
                                // ms ago, 12000 < 30000, so the request is rejected; at 30000 ms
                                // or later it passes.
                                val intercepted = elapsed < control.period * 1000L
                                CoreLog.info("FreqManager", "canRequest, \u62e6\u622a:" + intercepted + ",pid:" + posConfig.pid + ",channelId:" + control.channelId + ",period:" + control.period + ",time:" + elapsed)
                                if (intercepted) {
                                    CoreLog.warn("BaseAdController", "doAdLoad(" + controller.slotId + "), request too frequent.")
                                    val listener = controller.adListener
                                    if (listener != null) {
                                        val exception = AdException.REQUEST_TOO_FREQUENT
                                        val builder = AdEvent.Builder(10002)
                                        builder.params["errCode"] = exception.code
                                        builder.params["errMsg"] = exception.msg
                                        listener.onResult(AdEvent(builder))
                                    }
                                    // Same notification shape as the config refusal, but with
                                    // REQUEST_TOO_FREQUENT and retCode -102.
                                    val userId = TmeAdSdk.userId
                                    val clientReport = ClientReport()
                                    clientReport.uid = userId
                                    clientReport.retCode = "-102"
                                    clientReport.posId = controller.slotId
                                    AttaReportManager.reportModel(clientReport)
                                    return false
                                }
                            }
                        }
                    }
                    CoreLog.info("FreqManager", "canRequest, \u6ca1\u6709\u88ab\u9891\u63a7\u62e6\u622a")
                }
            } else {
                val sb = StringBuilder("canRequest, frequencyControls is empty,obj:")
                try {
                    // Only this branch fills posConfigJson, and only for the log line below.
                    posConfigJson = JsonUtils.toJson(JsonUtils.getGson(), posConfig)
                } catch (e: Throwable) {
                    // A failed serialization only leaves the log text empty
                }
                AdStringLogger.appendAndLog(sb, posConfigJson, "FreqManager")
            }
        }
        // Values already present in params win; only missing keys receive the controller's
        // shouldRequestByPb decision and the config's pbGzip.
        if (!controller.params.contains("requestAdByPb")) {
            val params = controller.params
            val requestAdByPb = controller.shouldRequestByPb(posConfig)
            params.map["requestAdByPb"] = requestAdByPb
        }
        if (!controller.params.contains("requestAdGzip")) {
            val params = controller.params
            val pbGzip = posConfig.pbGzip
            params.map["requestAdGzip"] = pbGzip
        }
        val params = controller.params
        // prepareParams runs after those defaults are written, so it sees them, and before the
        // timeout is read, so it can still set ad_request_timeout.
        controller.prepareParams(params)
        // A value of 0, which includes a missing key, falls back to 10000; for example, no
        // ad_request_timeout gives an AdRequest timeout of 10000 ms.
        var timeoutMs = params.getInt("ad_request_timeout", 0)
        if (timeoutMs == 0) {
            timeoutMs = 10000
        }
        val adRequest = AdRequest(controller.slotId, controller.getAdType(), Params(params), timeoutMs.toLong())
        // The full request text is logged only in test mode or in debuggable builds; otherwise
        // only the slot id is logged.
        if (!TmeAdSdk.isTestMode() && !AppUtils.isDebuggable()) {
            AdLogUtil.appendAndLog(StringBuilder("doAdLoad("), controller.slotId, "), real start load", "BaseAdController")
        } else {
            CoreLog.info("BaseAdController", "doAdLoad(" + controller.slotId + "), real start load, adRequest: " + adRequest)
        }
        val adLoader = controller.requestController
        val requestContext = RequestContext(adRequest)
        // preload defaults to false and is read from the request's own params before being handed
        // to LoadResultCallback.
        val preload = adRequest.params.getBoolean("preload", false)
        val chainCallback = LoadResultCallback(adRequest, preload, controller, adLoader)
        // The order is fixed: strategy config handling runs first, then repeat-load handling, and
        // AdLoadInterceptor, which creates adapters through factory, runs last.
        val asList = listOf(StrategyConfigIntercept(), RepeatLoadInterceptor(), AdLoadInterceptor(factory))
        // This second check comes after parameter preparation. If the state became 2 in the
        // meantime, the chain is not started, but call still returns true.
        if (adLoader.state.get() == 2) {
            CoreLog.debug("AdLoader", "$adRequest is loading. do not call loadAd again.")
        } else {
            // Setting state 2 before the chain runs makes any later call return false at the first
            // check until the state is changed elsewhere.
            adLoader.state.set(2)
            if (asList.size <= 0) {
                chainCallback.onSuccess(requestContext)
            } else {
                // asList[0] is invoked here directly with a chain built at index 1, and
                // chainCallback receives the chain's final result.
                val chain = InterceptorChain<AdAdapter>(requestContext, asList, 1, chainCallback)
                asList[0].intercept(chain)
            }
        }
        // true only means the load was not refused here; the ad result itself arrives through
        // chainCallback.
        return true
    }
}
