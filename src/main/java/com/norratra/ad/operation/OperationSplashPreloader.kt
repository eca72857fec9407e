/*
 * Fetches the operational splash configuration for one placement, copies it into an
 * OperationSplashConfig and hands that config to the caller; it also forwards ad lists for
 * material preloading. requestSplashConfig gathers targeting values from Params and calls
 * StrategiesManager.fetchUniConfig. Its callback parses the response JSON, applies the fields to
 * the config, and downloads the vector layout card again when its id changed, its file is missing
 * or a debug branch is set. It then stores the raw response through MadApkConfig. The listener
 * gets the config through onSuccess whether the response parses, is rejected or the request fails,
 * so fields the server did not send keep their defaults. preloadAds passes ads to
 * SplashMaterialManager and reports the cache result as code 1000 or 1001.
 */
package com.norratra.ad.operation

import android.content.Context
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.config2.MadApkConfig
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.loadcallback.AdLoadCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.runtime.Params
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.strategy.StrategiesManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import com.norratra.ad.vectorlayout.VLUtil
import java.io.File
import org.json.JSONObject

/**
 * Preloader for one ad network entry; every request it makes uses entry.tmePosId, and targeting
 * values are read from params on each call.
 */
class OperationSplashPreloader(
    internal val context: Context,
    private val entry: AdNetworkEntry,
    val params: Params
) {
    /** The ad network entry (placement ids) this preloader loads for. */
    val adnEntry: AdNetworkEntry get() = entry

    /**
     * Starts an asynchronous config fetch; the listener is notified from the fetch callback, not
     * before this method returns, and a null listener means the result is only applied and saved.
     */
    fun requestSplashConfig(listener: AdLoadCallback?) {
        // Missing numeric params fall back to 0 and missing string params to an empty string
        // before they are sent with the request.
        val memberLevel = params.getInt("member_level", 0)
        val sourceType = params.getInt("source_type", 0)
        val ispType = params.getString("", "")
        val loginType = params.getString("login_type", "")
        val deviceUuid = params.getString("device_uuid", "")
        // Created before the request so that every exit path of the callback, including failures,
        // can hand this same instance to the listener.
        val config = OperationSplashConfig(entry.tmePosId)
        val tmePosId = entry.tmePosId

        // A value that is not a String array throws on the cast, and the catch turns it into null,
        // so the request is sent without experiment ids.
        val experimentIds: Array<String>? =
            try {
                params.map["experiment_id"] as Array<String>?
            } catch (e: Exception) {
                null
            }
        // Joined with commas, for example ["a", "b"] becomes "a,b"; a null array stays null.
        val expeId =
            experimentIds
                ?.joinToString(",")
        var callback =
            object : OperationConfig.Callback {
                override fun onResponse(request: Request, response: String) {
                    CoreLog.debug(TAG, "updateOperationSplashConfig res:$response")
                    try {
                        val json = JSONObject(response)
                        val retCode = json.optInt("", -1)
                        // A non-zero code returns early, but the finally block below still passes
                        // the untouched config to the listener.
                        if (retCode != 0) {
                            CoreLog.info(TAG, "config error: retCode:$retCode")
                            return
                        }
                        // Only the first element of the config array is read; an empty or missing
                        // array ends parsing with the config unchanged.
                        val configArray = json.optJSONArray("config")
                        val jsonObject = configArray?.optJSONObject(0)
                        if (jsonObject == null) {
                            CoreLog.debug(TAG, "config error: json obj null")
                            return
                        }

                        val madExpInfos = json.optJSONArray("madExpInfos")?.toString()

                        // -1 is used as the "not sent" marker for these values; the checks further
                        // down skip assigning them so the config keeps its defaults.
                        val p0SplashMaxShow = jsonObject.optInt("p0MaxShowTimes", -1)
                        val p0SplashMaxShowDuration =
                            jsonObject.optLong("p0MaxShowTimesPeriod", -1)
                        val otherSplashMaxShow = jsonObject.optInt("maxShowTimes", -1)
                        val otherSplashMaxShowDuration =
                            jsonObject.optLong("maxShowTimesPeriod", -1)
                        val adShowInterval = jsonObject.optLong("adCreativeShowInterval", -1)
                        val enableNetwork = jsonObject.optInt("enableNetworkLevel", -1)
                        val showSkipTime = jsonObject.optBoolean("showSkipOffset", false)
                        val showWifiPreload = jsonObject.optBoolean("showWifiPreload", false)
                        val showAppLogo = jsonObject.optBoolean("showAppLogo", true)
                        val amsEnableMemberLevels = jsonObject.optJSONArray("amsEnableMemberLevels")?.toString()
                        val tmeEnableMemberLevels = jsonObject.optJSONArray("tmeEnableMemberLevels")?.toString()
                        val skipTime = jsonObject.optLong("adShowTime", -1)
                        jsonObject.optBoolean("voiceOpenDuringAdPlaying", false)
                        // The boot timeouts fall back to 4000 and 3000 when absent and, unlike the
                        // -1 fields, are always assigned.
                        val processTimeoutCold = jsonObject.optLong("coldBootProcessTimeout", 4000)
                        val processTimeoutHot = jsonObject.optLong("warmBootProcessTimeout", 3000)
                        val operateImageScaleType = jsonObject.optInt("operateImageScaleType", 0)
                        val amsMaxCount = jsonObject.optInt("amsMaxCount", 1)

                        val amsExpids = jsonObject.optJSONArray("amsExpids")?.toString()

                        val isXLevels = jsonObject.optJSONArray("isXLevels")?.toString()

                        val pbGzip = jsonObject.optBoolean("pbGzip", false)

                        val requestAdByPb = jsonObject.optInt("", 0)

                        // opt accepts any JSON type, so an object or array is kept as its JSON
                        // text; a missing key gives an empty string.
                        val splashPickTime = jsonObject.opt("splashPickTimeData")?.toString() ?: ""

                        val splashPreDownInterval = jsonObject.optInt("preDownInterval", 0)

                        val firstSplashFetchDelay = jsonObject.optLong("firstSplashFetchDelay", 0)

                        val firstSplashHotLaunchenable =
                            jsonObject.optBoolean("firstSplashHotLaunchenable", false)

                        val coldStartAmsReducesTime = jsonObject.optInt("coldStartAmsReducesTime", 0)
                        val hotStartAmsReducesTime = jsonObject.optInt("hotStartAmsReducesTime", 0)

                        val preAmsSplash = jsonObject.optInt("", 0)

                        val rewardToastShowTime = jsonObject.optInt("rewardToastShowTime", 0)
                        val rewardReceiveTimes = jsonObject.optInt("rewardReceiveTimes", 0)
                        val rewardTodayShowTimes = jsonObject.optInt("rewardTodayShowTimes", 0)
                        val rewardToastIcon = jsonObject.optString("rewardToastIcon")
                        val rewardToastText = jsonObject.optString("rewardToastText")

                        val featureSplashConf = jsonObject.optString("featureSplashConf")
                        val levelAdType = jsonObject.optInt("LevelAdType", 0)

                        val rjo = jsonObject.optJSONObject("")
                        CoreLog.debug(TAG, "$rjo")

                        val renderByVlDebug = params.getString("key_render_by_vl_debug", "")
                        // Lazy, so the URL is built on first use in the log line below and reused
                        // for the checks after it.
                        val vectorLayoutUrl by lazy {
                            buildVectorLayoutUrl(
                                renderByVlDebug,
                                jsonObject
                            )
                        }
                        CoreLog.info(TAG, "vectorLayoutUrl:$vectorLayoutUrl")
                        if (vectorLayoutUrl.isBlank().not()) {
                            // The card id is the last path segment without its ".card" suffix, for
                            // example ".../abc.card" gives "abc".
                            val vlID =
                                vectorLayoutUrl.substringAfterLast("/")?.substringBeforeLast(".card")
                            // The id of the previously downloaded card, stored in preferences
                            // under config.key.
                            val oldVectorLayoutID = config.preferences.getString("${config.key}", "")
                            // The path uses the old id, so the delete below removes the previous
                            // card, not the one about to be downloaded.
                            val vlFile =
                                File(
                                    "${FileUtils.getVLBundleDir()}$oldVectorLayoutID.card"
                                )
                            // Re-download when the cached card is outdated or missing, or a debug branch is set
                            if (vlID != oldVectorLayoutID ||
                                vlFile.exists().not() ||
                                renderByVlDebug.isBlank().not()
                            ) {
                                // The delete call runs inside the log message, so removing this
                                // log line would also stop the old card from being deleted.
                                CoreLog.info(
                                    TAG,
                                    "$oldVectorLayoutID will be delete : ${vlFile.delete()}"
                                )
                                downloadVectorLayout(vlID.toString(), vectorLayoutUrl, config)
                            } else {
                                CoreLog.info(TAG, "$vlID already exist")
                            }
                        } else {
                            // With no URL the stored card id is cleared, so a later non-empty URL
                            // never matches an old id and triggers a download.
                            config.preferences.putString("${config.key}", "")
                            CoreLog.error(
                                TAG,
                                "delete vl bundle while vectorLayoutUrl is empty !!!"
                            )
                        }
                        if (p0SplashMaxShow != -1) {
                            config.p0SplashMaxShow = p0SplashMaxShow
                        }
                        if (p0SplashMaxShowDuration != -1L) {
                            // Durations arrive in seconds and are stored in milliseconds, for
                            // example 3600 becomes 3600000.
                            config.p0SplashMaxShowDuration = p0SplashMaxShowDuration * 1000
                        }
                        if (otherSplashMaxShow != -1) {
                            config.otherSplashMaxShow = otherSplashMaxShow
                        }
                        if (otherSplashMaxShowDuration != -1L) {
                            config.otherSplashMaxShowDuration = otherSplashMaxShowDuration * 1000
                        }
                        if (adShowInterval != -1L) {
                            config.adShowInterval = adShowInterval * 1000
                        }
                        if (enableNetwork != -1) {
                            config.enableNetwork = enableNetwork
                        }
                        if (skipTime != -1L) {
                            // adShowTime arrives in milliseconds and is stored as whole seconds
                            // with truncation, for example 5500 becomes 5.
                            config.skipTime = (skipTime / 1000).toInt()
                        }
                        config.showSkipTime = showSkipTime
                        config.showWifiPreload = showWifiPreload
                        config.needShowAppLogo = showAppLogo
                        // TextUtils.isEmpty is true for both null and "", so a missing level array
                        // leaves the existing value in place.
                        if (!TextUtils.isEmpty(amsEnableMemberLevels)) {
                            config.amsEnableUserType = amsEnableMemberLevels ?: ""
                        }
                        if (!TextUtils.isEmpty(tmeEnableMemberLevels)) {
                            config.tmeEnableUserType = tmeEnableMemberLevels ?: ""
                        }
                        config.coldBootProcessTimeout = processTimeoutCold
                        config.warmBootProcessTimeout = processTimeoutHot
                        config.operateImageScaleType = operateImageScaleType
                        config.amsMaxCount = amsMaxCount
                        // Missing arrays fall back to the defaults "[]", "[3]" and an empty string
                        // rather than null.
                        config.amsExpids = amsExpids ?: "[]"
                        config.isXLevels = isXLevels ?: "[3]"
                        config.madExpInfos = madExpInfos ?: ""
                        config.requestAdByPb = requestAdByPb
                        config.pbGzip = pbGzip
                        // Seconds to milliseconds; the default of 0 when the key is absent also
                        // gives 0.
                        config.preDownInterval = splashPreDownInterval * 1000L
                        config.splashPickTime = splashPickTime
                        config.firstSplashFetchDelay = firstSplashFetchDelay
                        config.firstSplashHotLaunchEnable = firstSplashHotLaunchenable
                        config.coldStartAmsReducesTime = coldStartAmsReducesTime
                        config.hotStartAmsReducesTime = hotStartAmsReducesTime
                        config.preAmsSplash = preAmsSplash
                        config.rewardReceiveTimes = rewardReceiveTimes
                        config.rewardTodayShowTimes = rewardTodayShowTimes
                        config.rewardToastShowTime = rewardToastShowTime
                        config.rewardToastIcon = rewardToastIcon
                        config.rewardToastText = rewardToastText
                        config.featureSplashConf = featureSplashConf
                        config.levelAdType = levelAdType
                        // These fields are applied only when the nested object is present;
                        // otherwise they keep their previous values.
                        rjo?.run {
                            config.enableRewardDialog = optInt("enableRewardDialog")
                            config.enableDoubleCheck = optInt("enableDoubleCheck")
                            config.useNewAlpha = optInt("useNewAlphaPlayer")
                            config.dynamicFloorEcpmAdTypeStatus =
                                optString("dynamicFloorEcpmAdTypeStatus")
                            config.mediaOfUseScheme = optString("mediaOfUseSchemeProxy")
                            // Defaults to 600 when the key is absent.
                            config.contractAdExpoInterval = optInt("contractAdExpoInterval", 600)
                            config.vipNoSplashAdLevel = optString("vipNoSplashAdLevel")
                            config.vipNoSplashAdBtnTxt = optString("vipNoSplashAdBtnTxt")
                            config.vipNoSplashAdBtnIcon = optString("vipNoSplashAdBtnIcon")
                            config.vipNoSplashAdBtnUrl = optString("vipNoSplashAdBtnUrl")
                            // True when the key is missing (default 1) or equals 1; any other
                            // number gives false.
                            config.superVipOnlyLocalSelect = optInt("superVipOnlyLocalSelectValid", 1) == 1
                            config.vipNoSplashAdType = optString("vipNoSplashAdType")
                        }

                        // The raw response is saved only after every field above was applied
                        // without an exception.
                        saveSplashConfig(response)
                    } catch (e: Exception) {
                        // A malformed response lands here; fields assigned before the exception
                        // stay set on the config, and nothing is saved.
                        CoreLog.debug(TAG, "config error:${e.message}")
                    } finally {
                        // Runs after the early returns and after exceptions too, so the listener
                        // receives the config on every path through onResponse.
                        listener?.onSuccess(config)
                    }
                }

                override fun onFailure(request: Request, error: HttpErrorException) {
                    CoreLog.debug(TAG, "updateOperationSplashConfig error")
                    // A network failure is still reported through onSuccess, carrying the config
                    // with its default values.
                    listener?.onSuccess(config)
                }

                override fun onRequestStart() {}
            }

        // The callback may run on whatever thread the fetch uses; config and listener are captured
        // from this call.
        StrategiesManager
            .fetchUniConfig(
                tmePosId,
                memberLevel,
                sourceType,
                ispType,
                loginType,
                deviceUuid,
                expeId,
                callback
            )
    }

    // A debug branch name, if set, replaces the configured card URL
    private fun buildVectorLayoutUrl(branchName: String, jsonObject: JSONObject): String {
        // Without a debug branch the server's URL is used as given, or an empty string, which the
        // caller treats as "no card".
        if (branchName.isBlank()) {
            return jsonObject.optString("vectorLayoutUrl", "")
        }
        // Leading slashes are skipped, for example "//feature/x" gives "feature/x"; a name made
        // only of slashes leaves cardName empty.
        var cardName = ""
        for (i in branchName.indices) {
            if (branchName[i] != '/') {
                cardName = branchName.substring(i)
                break
            }
        }
        // The ".card" suffix is appended so that the id extraction in the callback can strip it
        // again.
        return StringBuilder().append(
            "https://cdn.example/unisdk/vltest/$cardName"
        ).append(".card").toString()
    }

    /**
     * Stores the full raw response text, not the parsed config object.
     */
    private fun saveSplashConfig(config: String) {
        MadApkConfig.setOperateConfig(config)
    }

    private fun downloadVectorLayout(
        vectorLayoutID: String,
        vectorLayoutUrl: String,
        config: OperationSplashConfig
    ) {
        // The config and card id are handed to VlCardCallback, which receives the result of the
        // download started here.
        VLUtil.downloadVLFile(
            vectorLayoutID,
            vectorLayoutUrl,
            VlCardCallback(config, vectorLayoutID)
        )
    }

    /**
     * Forwards the ads for material preloading under the same placement id; the result comes back
     * later through notifyCacheResult.
     */
    fun preloadAds(ads: List<AdInfo>, listener: AdLoadCallback) {
        SplashMaterialManager.preloadReceive(
            params.getString("", ""),
            entry.tmePosId,
            ads,
            ValueCallback<Boolean> { b -> notifyCacheResult(listener, b) }
        )
    }

    private fun notifyCacheResult(listener: AdLoadCallback, b: Boolean) {
        CoreLog.debug(TAG, "$b")
        // Maps the boolean result to a cache code: true gives 1000 and false gives 1001.
        listener.onCached(if (b) 1000 else 1001)
    }

    companion object {
        private const val TAG: String = "OperationSplashPreloader"
    }
}
