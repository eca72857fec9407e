/*
 * Turns MAD ad server responses into native ad assets for the SDK, whether they arrive from its
 * own loader or as server-to-server payloads. Normal loads go through a lazily built
 * NativeAdLoader, which calls back into onLoadSuccess, onLoadFail or the preload variants. Pushed
 * payloads come in as JSON or protobuf through the parseS2SData overloads, which store cookie and
 * time data, apply the response config, and report receipt. Both paths meet in formatAdResponse:
 * it stamps position data onto each AdInfo, builds a vector-layout asset when a ready render
 * manager and a layout URL exist, and drops assets that fail the resource checks.
 * generateTMEAdsList then wraps the assets that remain. The render-manager cache source is shared
 * state, either the injected vlRenderMgrProducer or the loader itself, and it is cleared at the
 * end of every formatAdResponse pass.
 */
package com.norratra.ad.adapter.mad.nativead

import android.content.Context
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.model.AdEvent
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.frequency.FreqExpoManager
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.AdLoadHandler
import com.norratra.ad.loader3.CacheSource
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.MarsNativeAdAssetAdapter
import com.norratra.ad.nativead.BaseNativeAdAsset
import com.norratra.ad.nativead2.NativeAdAsset2
import com.norratra.ad.nativeload.NativeAdLoader
import com.norratra.ad.nativeload.PreloadCallback
import com.norratra.ad.proto.EventReport2 as PBRspBody
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report4.ReportManager
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.configResp
import com.norratra.ad.tmead.core.madmodel.convertToRspBody
import com.norratra.ad.tmead.core.madmodel.isPangleAd
import com.norratra.ad.tmead.core.madmodel.toJsonStr
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.vectorlayout.VLRenderMgr
import com.norratra.ad.vectorlayout.VLUtil
import com.google.protobuf.InvalidProtocolBufferException

import java.io.ByteArrayInputStream
import java.util.concurrent.CountDownLatch

/**
 * As the PreloadCallback handed to its own loader, this adapter receives load and preload
 * outcomes. A successful load goes to the one-shot adapterCallback when one is set, and otherwise
 * to mAdListener.
 */
class MADNativeAdAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    NativeADAdapter(context, entry, params), PreloadCallback {

    /**
     * Created on first use, so an adapter that only parses S2S data still builds the loader the
     * first time it touches adHandler.
     */
    private val loadAdHandler: NativeAdLoader by lazy { NativeAdLoader(this, entry, params) }

    /**
     * When set, this replaces the loader as the source of render-manager caches in
     * formatAdResponse; when null, getVLRenderMgrProducer falls back to loadAdHandler.
     */
    internal var vlRenderMgrProducer: CacheSource? = null

    companion object {
        const val TAG = "TMENativeAdAdapter"
        const val KEY_DEVICE_INFO = "device_info"
        const val KEY_OPENSDK_VER = "opensdk_ver"
    }

    init {
        this.params.putString("platform", "MAD")
    }

    /**
     * Builds the asset list in response order, flattening every position's ads into one list. An
     * ad can be absent from the result when the factory returns null or the resource check fails,
     * so the output may be shorter than the input.
     */
    private fun formatAdResponse(body: RspBody, isFeedAd: Boolean = false): List<NativeAdAsset2> {
        var tmeResultDataResponseStr = ""
        // The raw response JSON is attached to each asset only when this flag is set. A
        // serialization failure is swallowed and leaves the tag as an empty string.
        if (params.getBoolean("access_ad_response_origin_data", false)) {
            try {
                tmeResultDataResponseStr = JsonUtils.toJson(JsonUtils.gson(), body)
            } catch (e: Throwable) {
            }
        }

        val adAssetList = mutableListOf<NativeAdAsset2>()
        // Latches after the first ad outside its time window, so reportEmptyUrl fires at most once
        // per call, however many ads are stale.
        var isReportEmpty = false
        body.rptMsgPosAdInfo?.forEach { posAdInfo ->
            posAdInfo.rptMsgAdInfo?.forEach { ad ->
                ad.apply {
                    posAdInfoPosition = posAdInfo.position
                    this.isFeedAd = isFeedAd
                    // The position's own id wins; the entry's pos id is used only when the
                    // response omits it.
                    posId = posAdInfo.posId?.toString() ?: adnEntry.posId
                    entryPosId = adnEntry.posId
                    exposeLimitMinTime = posAdInfo.exposeLimitMinTime
                }

                // A non-empty useVLChildPos list on the entry's config switches both the layout
                // URL lookup and the cache lookup to the ad's own pos id.
                val useChild =
                    !PosConfigManager.store.getPosConfig(adnEntry.posId, false)?.useVLChildPos.isNullOrEmpty()
                val posId = if (useChild) ad.posId else adnEntry.posId
                val vlUrl = PosConfigManager.store.getPosConfig(posId, false)?.vectorLayoutUrl
                // A cache registered for this exact pos id is preferred; otherwise the producer's
                // general cache is used.
                val cache = getVLRenderMgrProducer().getCacheById(posId.toLongOrNull())
                    ?: getVLRenderMgrProducer().getCache()
                val useVL = cache?.ready == true
                CoreLog.i(
                    TAG,
                    "formatAdResponse, loadAdHandler = $loadAdHandler vl, " +
                            "useChild:$useChild, posId:$posId, renderMgr:$cache, " +
                            "useVL:$useVL, vlUrl:$vlUrl"
                )
                // All three conditions must hold to build a vector-layout asset. For example, a
                // ready cache with no vectorLayoutUrl in the config still yields a plain factory
                // asset.
                val adAsset =
                    if (cache != null && useVL && !vlUrl.isNullOrEmpty())
                        // useVL already required cache.ready here, so getVLAsset takes its
                        // immediate branch when ready still reads true inside it.
                        getVLAsset(ad, cache)
                    else
                        NativeAdAsset2.AdAssetFactory.create(ad)
                adAsset?.let {
                    adAsset.setLoadCallback(cache)
                    // The check uses the same pos id chosen above, so child-position configs apply
                    // when useChild is on.
                    if (isResourceUrlValid(posId, adAsset)) {
                        adAsset.setCustomTag(tmeResultDataResponseStr)
                        adAssetList.add(it)
                    } else {
                        CoreLog.e(TAG, "native ad resource url invalid")
                        AttaReportManager.reportAtta("resource_url_empty", ad)
                    }
                }

                // Runs for every ad, including those whose asset was dropped, until one report has
                // been sent.
                if (!isReportEmpty) {
                    isReportEmpty = reportEmptyIfNeed(ad, body)
                }
            }
        }
        // Clears the producer once per response, after all ads have been processed. A later
        // response therefore looks up caches again rather than reusing this pass's.
        getVLRenderMgrProducer().clearCache()
        return adAssetList
    }

    /**
     * Wraps each asset one-to-one in MarsNativeAdAssetAdapter, keeping the order; an empty input
     * gives an empty list.
     */
    private fun generateTMEAdsList(adAssetList: List<NativeAdAsset2>): List<BaseNativeAdAsset> {
        val nativeAdAssetList = mutableListOf<BaseNativeAdAsset>()
        adAssetList.forEach {
            nativeAdAssetList.add(
                MarsNativeAdAssetAdapter(params, adnEntry, it)
            )
        }
        return nativeAdAssetList
    }

    /**
     * 等待 2 秒后回退为普通广告素材，期间触发渲染器的准备
     */
    private fun getVLAsset(adInfo: AdInfo, renderMgr: VLRenderMgr?): NativeAdAsset2? {
        // Both the immediate branch and the delayed task write result. Whichever calls countDown
        // first determines which asset await returns.
        var result: NativeAdAsset2? = null
        val latch = CountDownLatch(1)
        var isTimeout = false
        // The fallback task runs on the main handler after 2000 ms; it builds the asset and reports
        // the timeout only when a ready render manager has not done so below. isTimeout is set but
        // not read.
        ExecutorUtils.postDelayed({
            // A latch already at zero means the ready branch below produced the asset, so the
            // delayed task does nothing.
            if (latch.count == 0L) return@postDelayed
            result = NativeAdAsset2.AdAssetFactory.create(adInfo)
            isTimeout = true
            CoreLog.i(TAG, "return native adAsset")
            AttaReportManager.reportAtta("showErr", adInfo, "vl_prepare_timeout")
            latch.countDown()
        }, 2000L)
        // With a null render manager nothing here counts down, so the method waits for the delayed
        // task and returns its plain asset.
        if (renderMgr != null) {
            VLUtil.convertAdToVLData(adInfo)
            renderMgr.renderView?.pause()
            // A ready render manager needs no wait: the asset is built now and the caller
            // attaches the render manager to it.
            if (renderMgr.ready) {
                result = NativeAdAsset2.AdAssetFactory.create(adInfo)
                latch.countDown()
            }
        }
        // Without a ready render manager this await lasts until the fallback task runs.
        latch.await()
        return result
    }

    /**
     * The loader doubles as a CacheSource, so the render-manager cache is always available even
     * without an injected producer.
     */
    private fun getVLRenderMgrProducer(): CacheSource = vlRenderMgrProducer ?: loadAdHandler

    /**
     * The preload flag in params decides which loader entry point loadAd uses.
     */
    private fun isPreloadOperation(): Boolean = params.getBoolean("preload", false)

    /**
     * Returns true only after reporting, which lets formatAdResponse stop calling it for the rest
     * of the response.
     */
    private fun reportEmptyIfNeed(adInfo: AdInfo, body: RspBody): Boolean {
        if (!isTimeValid(adInfo)) {
            ReportManager.reportEmptyUrl(body.pianoError)
            return true
        }
        return false
    }

    /**
     * 判断广告当前是否处于生效时间与过期时间之间
     * @param adInfo 广告的数据对象
     * @return true 为在有效期内
     */
    private fun isTimeValid(adInfo: AdInfo): Boolean {
        // Compared in whole seconds, matching the second-based effectiveTime and expiresTime.
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        CoreLog.d(
            TAG,
            "[isTimeValid], currentTimeSeconds = $currentTimeSeconds, " +
                    "effectiveTime = ${adInfo.base?.effectiveTime}, " +
                    "expiresTime = ${adInfo.base?.expiresTime}"
        )
        // The start is inclusive and the end exclusive: with effective 100 and expires 200, a
        // current time of 150 is valid and 200 is not. A missing base makes the end 0, so the ad
        // is always invalid.
        return (adInfo.base?.effectiveTime ?: 0L) <= currentTimeSeconds &&
                currentTimeSeconds < (adInfo.base?.expiresTime ?: 0L)
    }

    /**
     * 按广告位配置的资源类型校验素材地址，未知类型直接视为有效
     */
    private fun isResourceUrlValid(posId: String, adAsset: NativeAdAsset2?): Boolean {
        // A missing config or a null checkResourceType list skips the loop, and the method returns
        // true.
        PosConfigManager.store.getPosConfig(posId, false)?.checkResourceType?.forEach { type ->
            when (type) {
                1 -> {
                    if (adAsset?.getImageList().isNullOrEmpty()) {
                        CoreLog.e(
                            TAG,
                            "pos id : $posId, img url is empty"
                        )
                        return false
                    }
                }
                2 -> {
                    if ((adAsset?.getExtra("videoResourceUrl") as? String).isNullOrEmpty()) {
                        CoreLog.e(
                            TAG,
                            "pos id : $posId, video url is empty"
                        )
                        return false
                    }
                }
                // Type 3 fails only when both the video URL and the image list are empty; either
                // one alone is enough to pass.
                3 -> {
                    if ((adAsset?.getExtra("videoResourceUrl") as? String).isNullOrEmpty()
                        && adAsset?.getImageList().isNullOrEmpty()
                    ) {
                        CoreLog.e(
                            TAG,
                            "pos id : $posId, img url is empty"
                        )
                        return false
                    }
                }
                else -> return true
            }
        }
        return true
    }

    /**
     * Both branches fetch a native ad token in the same way; only the loader call differs.
     */
    override fun loadAd() {
        val handler = loadAdHandler
        if (isPreloadOperation()) {
            val token = thirdPartyAdManager.getAdToken(params, "native")
            handler.adHandler.preloadAd(token)
        } else {
            val token = thirdPartyAdManager.getAdToken(params, "native")
            handler.adHandler.loadAd(token)
        }
    }

    override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
        onAdapterLoadFail(exception.errorCode, exception.errorMsg)
    }

    /**
     * The decision is based on the first formatted asset alone. If that ad is a Pangle ad, the
     * whole response is handed to the third-party manager and no native list is produced.
     */
    override fun onLoadSuccess(response: RspBody) {
        val adAssetList = formatAdResponse(response)
        val adInfo = adAssetList.firstOrNull()?.getAdInfo()
        if (adInfo?.isPangleAd == true) {
            // 有聚合广告，走聚合广告逻辑
            thirdPartyAdManager.getCallback().nextCallback = thirdPartyAdLoadCallback
            params.put(adInfo, "ad_info")
            thirdPartyAdManager.loadAd(context, adInfo, "native", adnEntry, params)
            return
        }
        val adList = generateTMEAdsList(adAssetList)
        // The list is stored in params before branching, so the listener path at the end also sees
        // it through params.map.
        params.put(adList, "native_ad_list")
        if (adapterCallback != null) {
            // An empty list is treated as a failed response and reported through onError with the
            // server's ret and msg.
            if (adList.isEmpty()) {
                adapterCallback!!.onError(
                    response.ret,
                    "广告请求返回空包, ${response.msg}"
                )
            } else {
                params.put(this, "ad_adapter")
                adapterCallback!!.onStateChanged(params)
            }
            // The callback is cleared after one use, so a later success on this adapter falls
            // through to mAdListener.
            adapterCallback = null
            return
        }
        mAdListener?.onResult(AdEvent(AdEvent.Builder(10001).apply { putAllExtras(this@MADNativeAdAdapter.params.map) }))
    }

    override fun onPreloadAdFail(exception: AdLoadException) {
        onAdapterLoadFail(exception.errorCode, exception.errorMsg)
    }

    /**
     * The response body is ignored; a successful preload only signals generic adapter success.
     */
    override fun onPreloadAdSuccess(response: RspBody) {
        onAdapterLoadSuccess()
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseS2SData(adDataStr: String): List<Any>? {
        val adHandler = loadAdHandler.adHandler
        val adLoadCallback = adHandler.getAdLoadCallback()
        val adNetworkEntry = adHandler.entry
        val reqParams = adHandler.params
        // This writes the entry's AMS app id into the shared AmsDeviceUtil state, which stays set
        // after the parse.
        AmsDeviceUtil.amsId = adNetworkEntry.amsAppId
        val uin = reqParams.getString("uin", TmeAdSdk.userId)
        val sourceType = reqParams.getString("source_type", TmeAdSdk.sourceType.toString())
        val audioContext = reqParams.get<AudioContext>("audio_context")
        val loginOpenId = reqParams.getString("login_open_id", TmeAdSdk.loginOpenid)
        val loginAppId = reqParams.getString("login_app_id", TmeAdSdk.loginAppId)
        val experimentIds = reqParams.get<Array<String>>("experiment_id")
        val newExperimentIds = reqParams.get<Array<String>>("new_experiment_id")
        val adStartPos = reqParams.getInt("adStartPos", 0)
        val adEndPos = reqParams.getInt("adEndPos", 0)
        val deviceInfo = AmsDeviceUtil.getDeviceInfo()
        val deviceUuid = reqParams.getString("device_uuid", "")
        val userType = reqParams.getInt("userType", 0)
        val memberLevel = reqParams.getInt("member_level", TmeAdSdk.memberLevel)
        val customParam = JsonUtils.toJson(
            reqParams.getMap("custom_param") + ("ad_purchase_info" to PosConfigManager.getAdPurchaseInfo())
        )
        val loginType = reqParams.getInt("login_type", TmeAdSdk.loginType.toIntOrNull() ?: 0)
        val qimei = reqParams.getString("qimei", TmeAdSdk.qimei)
        val qimeiVersion = reqParams.getString("qimei_version", TmeAdSdk.qimeiVersion)
        val playerBgMode = reqParams.getInt("player_bg_mode", 0)
        val domain = reqParams.getInt("domain", 0)
        // The contains check means a missing key yields 0 without consulting getLong's default.
        val lastSplashExpTime =
            if (reqParams.contains("lastSplashExpTime")) reqParams.getLong(
                "lastSplashExpTime",
                0L
            ) else 0L
        val listId = reqParams.getString("list_id", "")
        val rankId = reqParams.getString("rank_id", "")
        val songInfo = reqParams.getString("song_info", "")
        val uiSimpleMode = reqParams.getInt("ui_simple_mode", 0)
        val searchKeyword = reqParams.getString("search_keyword", "")
        val subAdIdList =
            reqParams.get("sub_adlist") as Array<Long>?
        val rewardChangeTimes = reqParams.getInt("key_reward_change_times", 0)
        val minSpaceNumForecast = reqParams.getInt("key_song_min_space_num_forecast", 0)
        val reqType = reqParams.getInt("req_type", 0)
        val reqAdTypeList = reqParams.get<List<*>>("req_ad_type_list")
        val adCacheList = reqParams.get<List<*>>("ad_cache_list")
        val localCacheSize = reqParams.getInt("local_cache_size", 0)
        val limitShowType = reqParams.getInt("limit_show_type", 0)
        CoreLog.d("MADLoadAdHandler", "parseS2SData string, adDataStr = $adDataStr")
        val rspBody = JsonUtils.fromJson(adDataStr, RspBody::class.java)
        rspBody?.let {
            // Unlike the byte overload, this path always rewrites ui.posId: to the entry's pos id
            // when the flag is set, and otherwise to the position's id from the response.
            val useReqPosId =
                reqParams.getBoolean("ui_info_use_req_pos_id", false)

            it.rptMsgPosAdInfo?.forEach { posAdInfo ->
                val posId = if (useReqPosId) adNetworkEntry.posId else posAdInfo.posId.toString()
                posAdInfo.rptMsgAdInfo?.forEach { ad ->
                    ad.ui?.posId = posId
                }
            }

            // Stores the cookie only when present, and the server time only when it is neither
            // null nor -1. A time of -1 leaves any earlier lastRequestTime in place.
            val e = AdCacheStore()
            if (rspBody.cookie != null) {
                e.putString("cookie", rspBody.cookie ?: "")
            }
            if (!(rspBody.time == -1L || rspBody.time == null)) {
                e.putLong(
                    "lastRequestTime",
                    rspBody.time ?: 0L
                )
            }
        }
        // Called before the null check, so the frequency manager receives the body even when
        // parsing failed.
        FreqExpoManager.saveExpoConfig(rspBody)
        if (rspBody == null) {
            return null
        }
        // A missing reqProtocol is passed as 0.
        configResp(
            rspBody,
            reqParams,
            adNetworkEntry.posId,
            rspBody.reqProtocol ?: 0L,
            null
        )
        // S2S ads are formatted as feed ads, unlike the loader path in onLoadSuccess.
        val generateTMEAdsList = generateTMEAdsList(formatAdResponse(rspBody, true))
        // Receipt is reported once per payload, for the first ad of the first position only. The
        // MAD report depends on the pos config, while the Atta report is always sent.
        val adInfo =
            rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        adInfo?.let {
            if (PosConfigManager.isReportEnabled(adnEntry.posId)) {
                MADReportManager.reportWithOptions(adInfo, "receive")
            }
            AttaReportManager.reportAtta(
                "receive", adInfo, posId = adnEntry.posId
            )
        }
        return generateTMEAdsList
    }

    /**
     * 解析单条透传的广告数据
     * @param adDataStr 透传的数据
     */
    @Suppress("UNCHECKED_CAST")
    override fun parseSingleS2SData(adDataStr: String): Any? {
        CoreLog.i(TAG, "parseSingleS2SData ")
        // An empty string returns null before any loader state is touched or any JSON is parsed.
        if (adDataStr.isEmpty()) {
            CoreLog.i(TAG, "parseSingleS2SData is null")
            return null
        }
        val adHandler = loadAdHandler.adHandler
        val adLoadCallback = adHandler.getAdLoadCallback()
        val adNetworkEntry = adHandler.entry
        val reqParams = adHandler.params
        AmsDeviceUtil.amsId = adNetworkEntry.amsAppId
        val uin = reqParams.getString("uin", TmeAdSdk.userId)
        val sourceType = reqParams.getString("source_type", TmeAdSdk.sourceType.toString())
        val audioContext = reqParams.get<AudioContext>("audio_context")
        val loginOpenId = reqParams.getString("login_open_id", TmeAdSdk.loginOpenid)
        val loginAppId = reqParams.getString("login_app_id", TmeAdSdk.loginAppId)
        val experimentIds = reqParams.get<Array<String>>("experiment_id")
        val newExperimentIds = reqParams.get<Array<String>>("new_experiment_id")
        val adStartPos = reqParams.getInt("adStartPos", 0)
        val adEndPos = reqParams.getInt("adEndPos", 0)
        val deviceInfo = AmsDeviceUtil.getDeviceInfo()
        val deviceUuid = reqParams.getString("device_uuid", "")
        val userType = reqParams.getInt("userType", 0)
        val memberLevel = reqParams.getInt("member_level", TmeAdSdk.memberLevel)
        val customParam = JsonUtils.toJson(
            reqParams.getMap("custom_param") + ("ad_purchase_info" to PosConfigManager.getAdPurchaseInfo())
        )
        val loginType = reqParams.getInt("login_type", TmeAdSdk.loginType.toIntOrNull() ?: 0)
        val qimei = reqParams.getString("qimei", TmeAdSdk.qimei)
        val qimeiVersion = reqParams.getString("qimei_version", TmeAdSdk.qimeiVersion)
        val playerBgMode = reqParams.getInt("player_bg_mode", 0)
        val domain = reqParams.getInt("domain", 0)
        val lastSplashExpTime =
            if (reqParams.contains("lastSplashExpTime")) reqParams.getLong(
                "lastSplashExpTime",
                0L
            ) else 0L
        val listId = reqParams.getString("list_id", "")
        val rankId = reqParams.getString("rank_id", "")
        val songInfo = reqParams.getString("song_info", "")
        val uiSimpleMode = reqParams.getInt("ui_simple_mode", 0)
        val searchKeyword = reqParams.getString("search_keyword", "")
        val subAdIdList =
            reqParams.get("sub_adlist") as Array<Long>?
        val rewardChangeTimes = reqParams.getInt("key_reward_change_times", 0)
        val minSpaceNumForecast = reqParams.getInt("key_song_min_space_num_forecast", 0)
        val reqType = reqParams.getInt("req_type", 0)
        val reqAdTypeList = reqParams.get<List<*>>("req_ad_type_list")
        val adCacheList = reqParams.get<List<*>>("ad_cache_list")
        val localCacheSize = reqParams.getInt("local_cache_size", 0)
        val limitShowType = reqParams.getInt("limit_show_type", 0)
        // The single ad skips formatAdResponse, so no pos id stamping, time check, resource check,
        // vector layout or receive report happens here. It is wrapped with a freshly built MAD
        // entry instead of adnEntry.
        val adInfo = JsonUtils.fromJson(adDataStr, AdInfo::class.java)
        return if (adInfo != null) NativeAdAsset2.AdAssetFactory.create(adInfo)?.let {
            MarsNativeAdAssetAdapter(
                params,
                AdNetworkEntry("MAD", TmeAdSdk.appId, "", true), it
            )
        } else null
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(InvalidProtocolBufferException::class)
    override fun parseS2SData(adDataBytes: ByteArray): List<Any>? {
        val adHandler = loadAdHandler.adHandler
        val adLoadCallback = adHandler.getAdLoadCallback()
        val adNetworkEntry = adHandler.entry
        val reqParams = adHandler.params
        AmsDeviceUtil.amsId = adNetworkEntry.amsAppId
        val uin = reqParams.getString("uin", TmeAdSdk.userId)
        val sourceType = reqParams.getString("source_type", TmeAdSdk.sourceType.toString())
        val audioContext = reqParams.get<AudioContext>("audio_context")
        val loginOpenId = reqParams.getString("login_open_id", TmeAdSdk.loginOpenid)
        val loginAppId = reqParams.getString("login_app_id", TmeAdSdk.loginAppId)
        val experimentIds = reqParams.get<Array<String>>("experiment_id")
        val newExperimentIds = reqParams.get<Array<String>>("new_experiment_id")
        val adStartPos = reqParams.getInt("adStartPos", 0)
        val adEndPos = reqParams.getInt("adEndPos", 0)
        val deviceInfo = AmsDeviceUtil.getDeviceInfo()
        val deviceUuid = reqParams.getString("device_uuid", "")
        val userType = reqParams.getInt("userType", 0)
        val memberLevel = reqParams.getInt("member_level", TmeAdSdk.memberLevel)
        val customParam = JsonUtils.toJson(
            reqParams.getMap("custom_param") + ("ad_purchase_info" to PosConfigManager.getAdPurchaseInfo())
        )
        val loginType = reqParams.getInt("login_type", TmeAdSdk.loginType.toIntOrNull() ?: 0)
        val qimei = reqParams.getString("qimei", TmeAdSdk.qimei)
        val qimeiVersion = reqParams.getString("qimei_version", TmeAdSdk.qimeiVersion)
        val playerBgMode = reqParams.getInt("player_bg_mode", 0)
        val domain = reqParams.getInt("domain", 0)
        val lastSplashExpTime =
            if (reqParams.contains("lastSplashExpTime")) reqParams.getLong(
                "lastSplashExpTime",
                0L
            ) else 0L
        val listId = reqParams.getString("list_id", "")
        val rankId = reqParams.getString("rank_id", "")
        val songInfo = reqParams.getString("song_info", "")
        val uiSimpleMode = reqParams.getInt("ui_simple_mode", 0)
        val searchKeyword = reqParams.getString("search_keyword", "")
        val subAdIdList =
            reqParams.get("sub_adlist") as Array<Long>?
        val rewardChangeTimes = reqParams.getInt("key_reward_change_times", 0)
        val minSpaceNumForecast = reqParams.getInt("key_song_min_space_num_forecast", 0)
        val reqType = reqParams.getInt("req_type", 0)
        val reqAdTypeList = reqParams.get<List<*>>("req_ad_type_list")
        val adCacheList = reqParams.get<List<*>>("ad_cache_list")
        val localCacheSize = reqParams.getInt("local_cache_size", 0)
        val limitShowType = reqParams.getInt("limit_show_type", 0)
        val rspBody = convertToRspBody(PBRspBody.parseFrom(ByteArrayInputStream(adDataBytes)))
        // Here ui.posId is rewritten only when the flag is set; otherwise the converted values are
        // kept.
        if (reqParams.getBoolean("ui_info_use_req_pos_id", false)) {
            rspBody.rptMsgPosAdInfo?.forEach { posAdInfo ->
                posAdInfo.rptMsgAdInfo?.forEach { ad ->
                    ad.ui?.posId = adNetworkEntry.posId
                }
            }
        }
        val e = AdCacheStore()
        if (rspBody.cookie != null) {
            e.putString("cookie", rspBody.cookie ?: "")
        }
        if (!(rspBody.time == -1L || rspBody.time == null)) {
            e.putLong(
                "lastRequestTime",
                rspBody.time ?: 0L
            )
        }
        FreqExpoManager.saveExpoConfig(rspBody)
        configResp(
            rspBody,
            reqParams,
            adNetworkEntry.posId,
            rspBody.reqProtocol ?: 0L,
            null
        )
        // From here on the steps match the JSON overload: feed-ad formatting, then one receive
        // report for the first ad.
        val generateTMEAdsList = generateTMEAdsList(formatAdResponse(rspBody, true))
        val adInfo =
            rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        adInfo?.let {
            if (PosConfigManager.isReportEnabled(adnEntry.posId)) {
                MADReportManager.reportWithOptions(adInfo, "receive")
            }
            AttaReportManager.reportAtta(
                "receive", adInfo, posId = adnEntry.posId
            )
        }
        return generateTMEAdsList
    }

    /**
     * Builds a new AdLoadHandler from the loader's callback, entry and params only to produce the
     * request body as JSON. No request is sent.
     */
    override fun getS2SRequestParams(): String? {
        val adHandler = loadAdHandler.adHandler
        val handler = AdLoadHandler(adHandler.getAdLoadCallback(), adHandler.entry, adHandler.params)
        val buildReqBody = handler.buildReqBody()
        return JsonUtils.toJson(buildReqBody)
    }
}
