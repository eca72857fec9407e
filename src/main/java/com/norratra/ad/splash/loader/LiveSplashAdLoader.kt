/*
 * Loads a live splash ad through the operation loader, with every request forced to type 4 and a
 * delayed timeout racing the load. After the load returns, the response is checked in order: a
 * non-null body, a first ad with `base.cl`, banner data for a joint splash, and a positive
 * `rewardGold`. A failed check ends with `callback.onError`. Fields from the server's local ad are
 * then copied onto the matching cached local material. Up to three ads are put into an
 * `MAdResponse` for `callback.onSuccess`. An `AtomicBoolean` shared with the timeout runnable
 * decides whether a late load result is dropped.
 */
package com.norratra.ad.splash.loader

import com.norratra.ad.adapter.mad.splash.MADExpoSplashAdapter
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operation.ErrorListener
import com.norratra.ad.operation.OperationAdLoader
import com.norratra.ad.proto.SessionInfo as Session
import com.norratra.ad.report2.AdEventReporter
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.runtime.Params
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MAdResponse
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.getFirstLiveAdInfo
import com.norratra.ad.tmead.core.madmodel.getJointLiveAdInfoFromRsp
import com.norratra.ad.util.DecryptUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 直播开屏广告加载器
 * 加载 直播开屏广告, 请求加入超时机制
 */
class LiveSplashAdLoader : OperationAdLoader() {

    /**
     * 构建发送的请求 体 json 格式, 请求类型固定为 4
     *
     * @param placementId 广告位 id
     * @param totalParam  请求参数
     */
    override fun buildRequestJson(placementId: String?, totalParam: Params?, reqType: Int): String {
        // The `reqType` argument is ignored; the parent always gets 4.
        return super.buildRequestJson(placementId, totalParam, 4)
    }

    /**
     * 构建发送的请求 体 对象, 请求类型固定为 4
     */
    override fun buildRequestPb(placementId: String?, totalParam: Params?, reqType: Int): Session {
        return super.buildRequestPb(placementId, totalParam, 4)
    }

    /**
     * 加载 直播开屏广告
     */
    fun loadLiveSplashAd(
        placementId: String?,
        totalParam: Params?,
        reportBean: AttaReport,
        callback: MADExpoSplashAdapter.FetchLiveCallback
    ) {
        // Set only by `onLoadTimeout`, and read here after the load returns to see whether the
        // callback already received the timeout error.
        val isCallbackTimeout = AtomicBoolean(false)
        val timeoutRunnable = Runnable {
            onLoadTimeout(isCallbackTimeout, callback)
        }
        // The timeout is 2000 ms in test mode and 1000 ms otherwise.
        ExecutorUtils.postDelayedInternal(timeoutRunnable, if (TmeAdSdk.isTestMode()) 2000L else 1000L, false)
        // The body is returned directly, so this method waits for the load while the posted
        // timeout may fire.
        val body = loadOperationAd(placementId, totalParam, reportBean)
        // If the timeout already reported its error, the loaded body is dropped without a second
        // callback.
        if (isCallbackTimeout.get()) {
            CoreLog.info(TAG, "loadOperationAd live timeout!")
            return
        }
        // Cancels the pending timeout so it cannot report an error after a result is delivered.
        ExecutorUtils.removeCallbacks(timeoutRunnable)
        if (body == null) {
            CoreLog.info(TAG, "loadOperationAd live res null")
            callback.onError(AdLoadException(4001108, "没有返回任何广告，body = null"))
            return
        }
        // The feature-splash select event is reported only when the `has_feature_splash` param is
        // 1. It carries "featureDisable" when the body's `disableFeatureSplash` is 1, else
        // "featureEnable", with `uin` defaulting to "".
        if (totalParam?.getInt("has_feature_splash", 0) == 1) {
            AdEventReporter.reportSelect(
                if (body?.disableFeatureSplash == 1) "featureDisable" else "featureEnable",
                null, null, totalParam?.getString("uin", "") ?: "", null, null,
                placementId, null, null, null, null, null, null, null, null, 0
            )
        }
        // This runs before the checks below, so it happens even for a response those checks
        // reject.
        saveGdtContractSplashPakAsync(placementId, body)
        // Only the first position's ads are checked here, though the helper decodes prices and
        // sets `uin` across all positions.
        val adInfoList = extractAdInfoList(body)
        val firstLiveAdInfo = adInfoList?.firstOrNull()
        if (firstLiveAdInfo == null) {
            CoreLog.info(TAG, "loadOperationAd live is null")
            callback.onError(
                AdLoadException(
                    4001104,
                    "广告请求返回空包", reqProtocol = body?.reqProtocol,
                    disableFeatureSplash = body?.disableFeatureSplash,
                    dynamicSplashEcpmFloor = body?.dynamicSplashEcpmFloor
                )
            )
            return
        }
        // The same `base.cl` field is later used to pick the cached local ad.
        if (firstLiveAdInfo.base?.cl == null) {
            CoreLog.info(TAG, "loadOperationAd live is adId null")
            callback.onError(
                AdLoadException(4001105,
                    "广告 id 为空", reqProtocol = body?.reqProtocol,
                    disableFeatureSplash = body?.disableFeatureSplash,
                    dynamicSplashEcpmFloor = body?.dynamicSplashEcpmFloor
                )
            )
            return
        }

        // The list is extracted again from the same body before the live lookups.
        val rspAdInfoList = extractAdInfoList(body)
        // Two lookups on one list: `needLocal = false` gives the ad returned as is, and `needLocal
        // = true` gives the one whose data is merged into the cached copy.
        val liveAdInfo = getFirstLiveAdInfo(rspAdInfoList, needLocal = false)
        val liveLocalAdInfo = getFirstLiveAdInfo(rspAdInfoList, needLocal = true)

        var liveJointAdInfo: AdInfo? = null
        // For `splashStyle` 1, the banner is searched across all positions of the body by the live
        // ad's `subPosId`, not only in the first position's list.
        if (liveAdInfo?.base?.splashStyle == 1) {
            // 拼接闪屏
            liveJointAdInfo = getJointLiveAdInfoFromRsp(body?.rptMsgPosAdInfo, liveAdInfo.base?.subPosId)
        }

        // 非本地化的直播广告为拼接闪屏时, 必须有 banner 数据
        if (liveAdInfo?.base?.splashStyle == 1 && liveJointAdInfo == null) {
            CoreLog.info(TAG, "loadOperationAd splash banner but no banner data")
            callback.onError(
                AdLoadException(
                    4001105,
                    "拼接闪屏 banner 数据为空",
                    reqProtocol = body?.reqProtocol,
                    disableFeatureSplash = body?.disableFeatureSplash,
                    dynamicSplashEcpmFloor = body?.dynamicSplashEcpmFloor
                )
            )
            return
        }

        // 拼接闪屏 校验 rewardGold
        val rewardGold = liveJointAdInfo?.ui?.rewardGold ?: 0
        if (liveJointAdInfo?.ui != null && rewardGold <= 0) {
            CoreLog.info(TAG, "loadOperationAd rewardGold is null")
            callback.onError(
                AdLoadException(
                    4001105,
                    "拼接闪屏 rewardGold 为空或者是 0",
                    reqProtocol = body?.reqProtocol,
                    disableFeatureSplash = body?.disableFeatureSplash,
                    dynamicSplashEcpmFloor = body?.dynamicSplashEcpmFloor
                )
            )
            return
        }

        // A null `placementId` reads the cache under "". Only cached entries whose `base.cl`
        // equals the local ad's are kept.
        val list = SplashMaterialManager.getCachedAdList(placementId ?: "", true).filter {
            it.base?.cl == liveLocalAdInfo?.base?.cl
        }
        val firstLocal = list.firstOrNull()

        // Server values overwrite fields of the cached entry in place. If no cached entry matched,
        // `firstLocal` is null and only the log line runs.
        if (liveLocalAdInfo != null) {
            CoreLog.info(TAG, "loadOperationAd 替换local数据 ${firstLocal?.base?.weight} ${liveLocalAdInfo.base?.weight} ")

            firstLocal?.report = liveLocalAdInfo.report
            firstLocal?.reportPass = liveLocalAdInfo.reportPass
            firstLocal?.landingPage = liveLocalAdInfo.landingPage
            firstLocal?.base?.fakeExpo = liveLocalAdInfo.base?.fakeExpo

            // The price is replaced only when the server sends a non-empty one, and `priceDecode`
            // is recomputed from it. Otherwise the cached price and its decoded value stay.
            if (!liveLocalAdInfo.base?.price.isNullOrEmpty()) {
                firstLocal?.base?.price = liveLocalAdInfo.base?.price
                firstLocal?.priceDecode = DecryptUtil.decrypt(firstLocal?.base?.price ?: "")
            }
            firstLocal?.base?.weight = liveLocalAdInfo.base?.weight
            firstLocal?.base?.isLocalAd = liveLocalAdInfo.base?.isLocalAd

            firstLocal?.ui?.desc = liveLocalAdInfo.ui?.desc
            // `txt` (and `posId` below) fall back to "" when the server value is null, while the
            // other fields copy a null through.
            firstLocal?.ui?.txt = liveLocalAdInfo.ui?.txt ?: ""
            firstLocal?.ui?.buttonTxt = liveLocalAdInfo.ui?.buttonTxt
            firstLocal?.ui?.slideSplashAreaBoundary = liveLocalAdInfo.ui?.slideSplashAreaBoundary
            firstLocal?.ui?.slideSplashIsShowTrack = liveLocalAdInfo.ui?.slideSplashIsShowTrack
            firstLocal?.ui?.slideSplashColor = liveLocalAdInfo.ui?.slideSplashColor
            firstLocal?.ui?.slideSplashWidth = liveLocalAdInfo.ui?.slideSplashWidth
            firstLocal?.ui?.slideSplashSensitiveness = liveLocalAdInfo.ui?.slideSplashSensitiveness
            firstLocal?.ui?.slideSplashTriggerMaxAngle = liveLocalAdInfo.ui?.slideSplashTriggerMaxAngle
            firstLocal?.ui?.slideSplashJudgmentAngle = liveLocalAdInfo.ui?.slideSplashJudgmentAngle
            firstLocal?.ui?.slideSplashHeightRate = liveLocalAdInfo.ui?.slideSplashHeightRate
            firstLocal?.ui?.slideSplashIconImage = liveLocalAdInfo.ui?.slideSplashIconImage
            firstLocal?.ui?.slideSplashIconText = liveLocalAdInfo.ui?.slideSplashIconText
            firstLocal?.ui?.slideSplashGuideImage = liveLocalAdInfo.ui?.slideSplashGuideImage
            firstLocal?.ui?.slideSplashIconSubText = liveLocalAdInfo.ui?.slideSplashIconSubText
            firstLocal?.ui?.slideSplashClickBoundary = liveLocalAdInfo.ui?.slideSplashClickBoundary
            firstLocal?.ui?.slideSplashSplashShowGuide = liveLocalAdInfo.ui?.slideSplashSplashShowGuide
            firstLocal?.ui?.posId = liveLocalAdInfo.ui?.posId ?: ""

            firstLocal?.customParam = liveLocalAdInfo.customParam
            // The server image is used only when the cached `img` is null or blank, so an existing
            // cached image is kept.
            firstLocal?.ui?.img.let {
                if (it.isNullOrBlank()) {
                    firstLocal?.ui?.img = liveLocalAdInfo.ui?.img
                }
            }
        }

        // Order is live ad, cached local ad, then joint banner, each only when non-null. For
        // example, a live ad with a banner and no cached match gives a list of 2.
        val adList = mutableListOf<AdInfo>()
        if (liveAdInfo != null) {
            adList.add(liveAdInfo)
        }
        if (firstLocal != null) {
            adList.add(firstLocal)
        }
        if (liveJointAdInfo != null) {
            // 添加拼接闪屏数据
            CoreLog.d(TAG, "liveJointAdInfo have data")
            adList.add(liveJointAdInfo)
        }
        // `emptyUrl` comes from the body's `pianoError`, or "" when that is null.
        val response = MAdResponse(
            adList = adList,
            emptyUrl = body?.pianoError ?: "",
            reqProtocol = body?.reqProtocol,
            disableFeatureSplash = body?.disableFeatureSplash,
            dynamicSplashEcpmFloor = body?.dynamicSplashEcpmFloor
        )
        callback.onSuccess(response)
    }

    companion object {
        private const val TAG = "LiveSplashAdLoader"

        internal fun onLoadTimeout(
            isCallbackTimeout: AtomicBoolean,
            listener: ErrorListener
        ) {
            // The flag is set before the error is sent, so the loader sees it once
            // `loadOperationAd` returns.
            isCallbackTimeout.set(true)
            listener.onError(AdLoadException(4001302,
                "live splash time out"
            )
            )
        }
    }
}

/**
 * Mutates every ad of every position, decoding any non-null `base.price` into `priceDecode` and
 * copying the body's user id into `uin`. Only the first position's ad list is returned, which is
 * null when there are no positions.
 */
internal fun extractAdInfoList(body: RspBody): List<AdInfo>? {
    body.rptMsgPosAdInfo.let { list0 ->
        list0?.forEach { posAdInfo ->
            posAdInfo?.rptMsgAdInfo?.forEach {
                it?.base?.price?.let { str -> it.priceDecode = DecryptUtil.decrypt(str) }
                it?.uin = body.userInfo?.id
            }
        }
    }
    return body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo
}
