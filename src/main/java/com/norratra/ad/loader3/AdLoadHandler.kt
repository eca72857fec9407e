package com.norratra.ad.loader3

import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.base.net.Request
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.tmead.core.madmodel.MADAdReqInfo
import com.norratra.ad.tmead.core.madmodel.PhoneInfo
import com.norratra.ad.tmead.core.madmodel.ReqBody
import com.norratra.ad.tmead.core.madmodel.UserInfo
import com.norratra.ad.tmead.core.madmodel.UserLocation
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.NetworkUtils2
import com.norratra.ad.vectorlayout.VLRenderMgr
import java.util.UUID

/**
 * Sends one ad request for a position: builds the request body from the load params and the
 * device, then hands the request to an AdLoader, which arms the timeout, sends it and parses the
 * answer into callback (see AdLoadCallback).
 */
class AdLoadHandler(private val callback: LoadCallback, val entry: AdNetworkEntry, val params: Params) {

    val loader = AdLoader()

    fun getAdLoadCallback(): LoadCallback = callback

    /** Requests ads to show now; cookie is the one the server set last (null: the stored one). */
    fun loadAd(cookie: String?) {
        val startTime = System.currentTimeMillis()
        val posId = entry.posId
        val posConfig = PosConfigManager.getPosConfig(posId)
        val reqBody = buildReqBody(cookie)
        loader.requestId = reqBody.seq
        loader.traceId = reqBody.seq
        loader.placementId = posId.toLongOrNull()
        loader.adSource = entry.advertiser
        val request = Request.Builder().setUrl(UrlBuilder.buildAdUrl(false, false)).apply {
            method = "POST"
            headers["Content-Type"] = "application/json; charset=utf-8"
            requestBody = RequestBody2.create(JsonUtils.toJson(reqBody), MediaType2.JSON)
            executorType = ExecutorType.AD_REQ
            this.posId = posId
        }.build()
        val attaReport = AttaReport("request")
        attaReport.posId = posId
        attaReport.uin = reqBody.seq
        AdLoader.applyProtocol(posConfig, attaReport)
        CoreLog.info(TAG, "loadAd, posId = $posId, seq = ${reqBody.seq}")
        loader.reportRequest("request", entry)
        loader.interceptRequest(startTime, entry, params, attaReport, request, posConfig, callback)
    }

    /** Requests ads ahead of showing them; the request says so through "is_preload". */
    fun preloadAd(cookie: String?) {
        params.putBoolean("is_preload", true)
        loadAd(cookie)
    }

    /** The JSON request body for this position and these params. */
    fun buildReqBody(cookie: String? = null): ReqBody {
        val loginType = params.getString("login_type", "")
        val context = TmeAdSdk.appContext
        val req = ReqBody()
        req.userInfo = UserInfo(
            id = params.getString("uin", TmeAdSdk.userId),
            type = params.getInt("source_type", 0),
            loginState = if (loginType.isEmpty() || loginType == "unknown") 0 else 1,
            memberLevel = params.getInt("member_level", 0),
            loginAppId = params.getString("login_app_id", ""),
            loginOpenId = params.getString("login_open_id", ""),
            adSigned = params.getInt("ad_signed", 0)
        )
        req.msgPhoneInfo = PhoneInfo(
            muid = AmsDeviceUtil.muidStr,
            conn = NetworkUtils2.getNetworkTypeValue(),
            carrier = NetworkUtils2.getOperatorType(),
            muidType = AmsDeviceUtil.muidType,
            osVer = DeviceUtils2.getOsVersion(),
            appVer = DeviceUtils2.getAppVersion(),
            appid = TmeAdSdk.appId,
            osType = 2,
            manufacturer = DeviceUtils2.getManufacturer(),
            deviceBrandAndModel = DeviceUtils2.getBrand() + " " + DeviceUtils2.getModel(),
            qimei = TmeAdSdk.qimei,
            qimeiVer = TmeAdSdk.qimeiVersion,
            deviceH = context?.resources?.displayMetrics?.heightPixels?.toLong(),
            deviceW = context?.resources?.displayMetrics?.widthPixels?.toLong(),
            deviceLevel = params.getInt("device_level", 0)
        )
        req.lastPullTime = RequestStateStore.lastRequestTime
        req.userLocation = UserLocation()
        req.cookie = cookie ?: RequestStateStore.cookie
        req.adUserInfo = AmsDeviceUtil.getDeviceInfoJson()
        // The load params the request carries, as the first commit's MADNativeAdAdapter reads them:
        // custom_param with the medium's purchase info, the hybrid cache load's req_type, ad types,
        // cached ads and cache size, the host's show-type limit, player mode and song forecast.
        req.msgAdReqInfo = MADAdReqInfo(
            adChannelId = entry.posId.toLongOrNull(),
            reqType = params.getInt("req_type", 0),
            playerBgMode = params.getInt("player_bg_mode", 0),
            customParam = JsonUtils.toJson(params.getMap("custom_param") + ("ad_purchase_info" to PosConfigManager.getAdPurchaseInfo())),
            songMinSpaceNumForecast = params.getInt("key_song_min_space_num_forecast", 0),
            needShowTypeList = params.get<List<Int>>("req_ad_type_list"),
            adCacheList = params.get<List<AdCache>>("ad_cache_list"),
            localCacheSize = params.getInt("local_cache_size", 0),
            limitShowType = params.getInt("limit_show_type", 0)
        )
        req.experimentId = params.getArray("experiment_id")?.map { it.toString() }
        req.newExperimentId = params.getArray("new_experiment_id")?.map { it.toString() }
        var seq = params.getString("trace_id", "")
        if (seq.isEmpty()) {
            seq = UUID.randomUUID().toString()
        }
        req.seq = seq
        req.time = System.currentTimeMillis() / 1000
        return req
    }

    /** Prepares the vector-layout render manager of a position before its ads arrive. */
    object VlPreparer {
        /** The manager carries the card id the position rendered last ("" when none). */
        @JvmStatic
        fun prepareVlData(params: Params, posId: String): VLRenderMgr {
            val mgr = VLRenderMgr()
            mgr.lastCardId = params.getString("vl_last_card_id_$posId", "")
            CoreLog.debug(TAG, "prepareVlData, posId = $posId, lastCardId = ${mgr.lastCardId}")
            return mgr
        }
    }

    companion object {
        private const val TAG = "MADAdLoadHandler"

        @JvmStatic
        fun preparedVLData(params: Params, posId: String): VLRenderMgr =
            VlPreparer.prepareVlData(params, posId)
    }
}
