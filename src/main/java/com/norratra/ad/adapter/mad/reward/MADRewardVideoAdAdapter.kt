package com.norratra.ad.adapter.mad.reward

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.RewardVideoAdapter
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.cache4.AdResultListener
import com.norratra.ad.cache4.BodyCache
import com.norratra.ad.cache4.DefaultBodyCache
import com.norratra.ad.cache4.RewardAdListener
import com.norratra.ad.cache4.RewardAdapterUtils
import com.norratra.ad.cache4.RewardMADLoadAdHandler
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.CacheSource
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.reward.RewardVideoHolder
import com.norratra.ad.reward.RewardVideoWrapper
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.thirdpartyad.RewardFillCallback
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.isPangleAd
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.util.JsonUtils
import org.json.JSONObject
import java.util.UUID

/**
 * The MAD reward video adapter: preloads an ad through the MAD reward load handler (cached per
 * position), and shows the response's ads on the reward page (TMECoreActivity with the reward proxy), whose
 * callbacks come back here as reward events (2 reward, 3 video complete, 4 close, 7 volume,
 * 8 video error, 10 extra reward, 20 landing page reward, 24 extra reward with its flag, 10004
 * expose). A third-party (Pangle) ad in the response is filled and shown by the third-party adapter
 * instead.
 *
 * [cacheSource] is the VL render cache of the loader that fetched the response (the hybrid
 * loader passes its own); [bodyCache] keeps the responses by position.
 */
class MADRewardVideoAdAdapter internal constructor(
    context: Context,
    entry: AdNetworkEntry,
    params: Params,
    private val cacheSource: CacheSource?,
    val bodyCache: BodyCache
) : RewardVideoAdapter(context, entry, params), RewardAdListener {

    /** The adapter registry makes adapters through this constructor. */
    constructor(context: Context, entry: AdNetworkEntry, params: Params) :
            this(context, entry, params, null, DefaultBodyCache())

    /** Told the result of a third-party fill (see [RewardFillCallback]). */
    interface LoadListener : DownloadListener2

    /** Takes the reward events the reward page raises. */
    interface RewardAdCallback {
        fun dispatchAdEvent(event: AdEvent)
    }

    private val loadHandler by lazy { RewardMADLoadAdHandler(this, entry, params) }

    /** The response of the ad to show, set by a preload or a get-to-show. */
    @Volatile
    var rspBody: RspBody? = null
        private set

    @Volatile
    private var shown = false

    private var autoClose = false
    private var videoVolumeOn = true
    private var closeAction: ValueCallback<Boolean>? = null
    private var closeDialog: View? = null
    private var rewardAdParams: RewardVideoAdParams? = null
    private val tips = HashMap<String, CharSequence?>()
    private var currentWrapper: RewardVideoWrapper? = null

    /** The listener of reward events; same as [setAdListener]. */
    var adListener: ResultCallback?
        get() = mAdListener
        @JvmName("replaceAdListener") set(value) = setAdListener(value)

    init {
        params.putString("platform", "MAD")
    }

    // ---- load ----

    /** Preload: an ad is requested (or taken from the cache) and kept for [showAd]. */
    override fun loadAd() {
        CoreLog.i(TAG, "loadAd ${entry.posId}")
        loadHandler.setCachedFlag(null, false)
    }

    override fun setLoadAdParams(params: Params) {
        this.params.putAll(params)
    }

    override fun onPreloadSuccess(rspBody: RspBody) {
        CoreLog.i(TAG, "onPreloadSuccess ${entry.posId}")
        takeResponse(rspBody)
        val adInfo = adInfo
        if (adInfo != null && adInfo.isPangleAd) {
            fillThirdParty(adInfo)
            return
        }
        params.put(this, "ad_adapter")
        onAdapterLoadSuccess(params)
    }

    override fun onPreloadFail(code: Int, message: String) {
        CoreLog.i(TAG, "onPreloadFail $code $message")
        onAdapterLoadFail(code, message)
    }

    override fun onGetAdToShowSuccess(ctx: Context, rspBody: RspBody) {
        takeResponse(rspBody)
        val adInfo = adInfo
        if (adInfo == null) {
            onGetAdToShowFail(AdLoadException(4001108, "no ad in response"), rspBody)
            return
        }
        openRewardPage(ctx, rspBody, adInfo)
    }

    override fun onGetAdToShowFail(errorException: AdLoadException, ad: RspBody?) {
        CoreLog.i(TAG, "onGetAdToShowFail $errorException")
        onAdEvent(
            AdEvent(
                AdEvent.Builder(10002)
                    .putExtra(errorException.errorCode, "errCode")
                    .putExtra(errorException.errorMsg, "errMsg")
            )
        )
    }

    private fun takeResponse(body: RspBody) {
        rspBody = body
        adInfo = body.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
    }

    /** A third-party ad: its adapter loads it, and shows it once filled. */
    private fun fillThirdParty(adInfo: AdInfo) {
        val thirdParty = thirdPartyAdManager.createRewardVideoAdapter(context, adInfo, entry, params)
        if (thirdParty == null) {
            onAdapterLoadFail(4001114, "third party adapter is null")
            return
        }
        thirdParty.setAdListener(mAdListener)
        thirdParty.setAdapterLoadCallback(RewardFillCallback(thirdParty, object : LoadListener {
            override fun onStateChanged(params: Params) = onAdapterLoadSuccess(params)
            override fun onError(code: Int, message: String) = onAdapterLoadFail(code, message)
        }, context))
        thirdParty.setLoadAdParams(params)
        thirdParty.loadAd()
    }

    /**
     * A response fetched by another loader (the hybrid one): kept in the body cache, then the
     * listener hears the result; on success the response counts as cached for the position.
     */
    fun preHandleAd(response: RspBody, listener: AdResultListener) {
        takeResponse(response)
        if (adInfo == null) {
            listener.onResult(response.ret, "no ad in response: ${response.msg}")
            return
        }
        val posId = entry.posId
        if (!bodyCache.addBody(posId, response)) {
            listener.onResult(4001114, "cache body failed")
            return
        }
        CachePreHandleCallback(listener, this, posId).onDone()
    }

    /** Marks the kept response as cached under [cacheKey] (a position id). */
    fun handleCached(cacheKey: String?) {
        bodyCache.markCached(rspBody)
        if (cacheKey != null) bodyCache.cacheBody(cacheKey, rspBody)
        CoreLog.i(TAG, "handleCached $cacheKey ${bodyCache.describe(rspBody)}")
    }

    override fun hasCacheAd(): Boolean = bodyCache.getBody(entry.posId) != null

    override fun removeCacheAd() {
        bodyCache.markUncached(rspBody)
    }

    override fun cacheCurrentAd() {
        rspBody?.let { bodyCache.cacheBody(entry.posId, it) }
    }

    // ---- show ----

    override fun showAd(context: Context) {
        showAdV2(context, rewardAdParams)
    }

    /** Shows the kept ad, or gets one to show (cache or online) first. */
    override fun showAdV2(context: Context, params: RewardVideoAdParams?) {
        if (params != null) rewardAdParams = params
        val body = rspBody
        val info = adInfo
        if (body != null && info != null && !info.isPangleAd) {
            openRewardPage(context, body, info)
        } else {
            loadHandler.loadAd(context, null, false, false)
        }
    }

    private fun openRewardPage(context: Context, body: RspBody, info: AdInfo) {
        val key = "mad_reward_" + UUID.randomUUID()
        val wrapper = RewardVideoWrapper().apply {
            sceneKey = key
            placementId = entry.placementId
            requestId = info.reqSeq
            channelName = "MAD"
            videoUrl = info.ui?.video
            // The session holds every ad of the response (the page plays them in turn).
            body.rptMsgPosAdInfo?.forEach { pos -> pos.rptMsgAdInfo?.let { adInfoList.addAll(it) } }
            extJson = body.rptMsgPosAdInfo?.firstOrNull()?.let {
                try {
                    JSONObject(JsonUtils.toJson(it))
                } catch (e: Exception) {
                    null
                }
            }
            playerController = cacheSource?.getCache()
            muteEnabled = !videoVolumeOn
            closeView = closeDialog
            resultCallback = closeAction
            rewardListener = PageCallback()
            isReady = true
        }
        RewardVideoHolder.wrappers[key] = wrapper
        currentWrapper = wrapper
        val proxy = if (info.useVL) ActivityProxy.KEY_VL_REWARD_PROXY else ActivityProxy.KEY_NORMAL_REWARD_PROXY
        val intent = Intent(context, TMECoreActivity::class.java)
            .putExtra(ActivityProxy.KEY_PROXY_NAME, proxy)
            .putExtra("key_listener", key)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shown = true
        CoreLog.i(TAG, "open reward page $proxy, key $key")
        context.startActivity(intent)
    }

    /** The reward page's callbacks, turned into reward events for the listener. */
    inner class PageCallback : com.norratra.ad.reward.RewardAdCallback, RewardAdCallback {
        override fun dispatchAdEvent(event: AdEvent) = onAdEvent(event)

        override fun onRspReceived(rsp: RspBody?) {
            rsp?.let { takeResponse(it) }
        }

        override fun onRewardGranted() = RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(2), this)

        override fun onPageState(state: Int) {
            CoreLog.i(TAG, "reward page state $state")
        }

        override fun onRewardMessage(eventType: Int, textA: String) {
            RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(eventType).putExtra(textA, "msg"), this)
        }

        override fun onRewardExtras(eventType: Int, extras: Map<String, Any>?) {
            val builder = AdEvent.Builder(eventType)
            extras?.forEach { (key, value) -> builder.putExtra(value, key) }
            RewardAdapterUtils.notifyRewardAdapter(builder, this)
        }

        override fun onAdExposed() = RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(10004), this)

        @Deprecated("use onExtraReward(extraFlag: Int)")
        override fun onExtraReward() = RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(10), this)

        override fun onExtraReward(extraFlag: Int) =
            RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(24).putExtra(extraFlag, "extra_reward_flag"), this)

        override fun onLandingPageReward() = RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(20), this)

        override fun onVideoComplete() = RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(3), this)

        override fun onVideoError() = RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(8), this)

        override fun onVideoVolumeChanged(isMute: Boolean) =
            RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(7).putExtra(isMute, "videoMute"), this)

        override fun onAdClosed() {
            if (autoClose) closeAction?.onReceiveValue(true)
            RewardAdapterUtils.notifyRewardAdapter(AdEvent.Builder(4), this)
        }
    }

    override fun closeAD() {
        val keys = RewardVideoHolder.wrappers.filterValues { it.adInfoList.contains(adInfo) }.keys
        keys.forEach { RewardVideoHolder.wrappers.remove(it) }
    }

    override fun release() {
        closeAD()
        currentWrapper = null
        rspBody = null
    }

    // ---- settings kept for the reward page ----

    override fun setLeftTopTips(
        unmetTipsText: CharSequence?,
        hasDoneTipsText: CharSequence?,
        lessThanRewardTimeText: CharSequence?
    ) {
        tips["left_unmet"] = unmetTipsText
        tips["left_done"] = hasDoneTipsText
        tips["left_less"] = lessThanRewardTimeText
    }

    override fun setRewardADTopTips(
        videoUnmetTipsText: String?,
        videoHasDoneTipsText: String?,
        pageUnmetTipsText: String?,
        pageHasDoneTipsText: String?
    ) {
        tips["video_unmet"] = videoUnmetTipsText
        tips["video_done"] = videoHasDoneTipsText
        tips["page_unmet"] = pageUnmetTipsText
        tips["page_done"] = pageHasDoneTipsText
    }

    override fun setRewardADCloseDialogTips(
        videoDialogText: String?,
        videoConfirmButtonText: String?,
        videoCancelButtonText: String?,
        pageDialogText: String?,
        pageConfirmButtonText: String?,
        pageCancelButtonText: String?
    ) {
        tips["video_dialog"] = videoDialogText
        tips["video_confirm"] = videoConfirmButtonText
        tips["video_cancel"] = videoCancelButtonText
        tips["page_dialog"] = pageDialogText
        tips["page_confirm"] = pageConfirmButtonText
        tips["page_cancel"] = pageCancelButtonText
    }

    override fun setCloseDialogTips(
        dialogText: String?,
        confirmButtonText: String?,
        cancelButtonText: String?,
        closeTipUnmetText: String?
    ) {
        tips["dialog"] = dialogText
        tips["confirm"] = confirmButtonText
        tips["cancel"] = cancelButtonText
        tips["close_unmet"] = closeTipUnmetText
    }

    override fun setCloseDialogTipsColor(
        dialogTextColor: String?,
        confirmButtonTextColor: String?,
        cancelButtonTextColor: String?
    ) {
        tips["dialog_color"] = dialogTextColor
        tips["confirm_color"] = confirmButtonTextColor
        tips["cancel_color"] = cancelButtonTextColor
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
        videoVolumeOn = isVolumeOn
    }

    /** Pause and resume are kept on the shown page's state (the reward page reads it). */
    override fun pauseAd() {
        currentWrapper?.isPaused = true
    }

    override fun resumeAd() {
        currentWrapper?.isPaused = false
    }

    override fun playWithAudioFocus(playWithAudioFocus: Boolean) {
        params.putBoolean("play_with_audio_focus", playWithAudioFocus)
    }

    override fun setAutoClose(autoClose: Boolean) {
        this.autoClose = autoClose
    }

    override fun setCloseAction(closeClick: ValueCallback<Boolean>?) {
        closeAction = closeClick
    }

    override fun setCloseDialog(closeDialog: View?) {
        this.closeDialog = closeDialog
    }

    override fun allowBackPress(allow: Boolean) {
        params.putBoolean("allow_back_press", allow)
    }

    override fun setRewardAdParams(params: RewardVideoAdParams) {
        rewardAdParams = params
    }

    /** A host event on this ad, reported as a MAD report of the ad's position. */
    override fun reportEvent(madReportEvent: MadReportEvent) {
        val info = adInfo
        MADOuterReporter.reportSimpleEventGeneral(
            madReportEvent.action,
            entry.placementId.toLongOrNull(),
            actionCause = madReportEvent.cause,
            exposeType = madReportEvent.exposeType,
            actionEntity = madReportEvent.actionEntity,
            clickPos = madReportEvent.clickPos,
            extra = madReportEvent.extraMsg,
            traceId = info?.report?.traceId,
            sceneId = madReportEvent.sceneId,
            adId = info?.base?.cl
        )
    }

    // ---- what the loaded ad says ----

    override val customParams: String?
        get() = adInfo?.customParam

    override val verifyContent: String
        get() = adInfo?.base?.verifyStr ?: ""

    override val sourceIdsConfig: String?
        get() = rspBody?.rptMsgPosAdInfo?.firstOrNull()?.sourceIdsCfg

    override val sourceIdsConfigMd5Code: String?
        get() = rspBody?.rptMsgPosAdInfo?.firstOrNull()?.sourceIdsCfgMd5

    override val rewardTime: Int
        get() = adInfo?.ui?.rewardTime ?: 0

    override fun getExtra(key: String): Any? = when (key) {
        "ad_info_json" -> adInfo?.let { JsonUtils.toJson(it) }
        "ad_info" -> adInfo
        "rsp_body" -> rspBody
        else -> adInfo?.extra?.get(key) ?: params.get<Any>(key)
    }

    override fun isAdValid(): Boolean = adInfo != null && !isExpired()

    override fun getECPMLevel(): String? = adInfo?.base?.price

    override fun hasShown(): Boolean = shown

    /** Seconds; Long.MAX_VALUE when the ad gives none (it then never expires by time). */
    override fun getExpireTimestamp(): Long = adInfo?.base?.expiresTime ?: Long.MAX_VALUE

    override fun getEPCM(): Int = adInfo?.base?.ecpm?.toInt() ?: 0

    companion object {
        private const val TAG = "MADRewardVideoAdAdapter"
    }
}
