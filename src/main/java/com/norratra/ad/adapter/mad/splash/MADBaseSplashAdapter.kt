/*
 * Adapts a selected splash ad to on-screen rendering and to every report the splash lifecycle
 * needs. showAd picks the VL renderer (SplashViewManagerVL) or falls back to the native one
 * (SplashViewManager), and both receive an AdCallback. AdCallback turns view callbacks (present,
 * tick, exposure, click, skip, dismiss, video) into AdEvents for the listener and into MAD, Atta,
 * third-party and performance reports. Shared state orders these calls: strict exposure must
 * happen before the single exposure-end report, dismissal is handled once, and video completion is
 * tracked once. initPlayTrackHandler must run once adInfo is set, or play tracking is skipped.
 */
package com.norratra.ad.adapter.mad.splash

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.apptask3.ActiveTaskHandler
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo
import com.norratra.ad.model.AdEvent
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.exposure.AdPlayTrackHandler
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.TypeRange as ExposeInfo
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.ReportAction
import com.norratra.ad.media.TimerListener
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.operation.internal.splash.view.SplashAdView
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.operationsplash.OperationSplashRecord
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.runtime.Params
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.loader3.SplashSelectType
import com.norratra.ad.splashreport.SplashReportHelper
import com.norratra.ad.splash2.SplashAdEventListener as SplashAdCallback
import com.norratra.ad.splash2.SplashViewManager
import com.norratra.ad.splash2.SplashViewManagerVL
import com.norratra.ad.tailreward.TailSplashRewardConnector
import com.norratra.ad.thirdreport.ThirdPartyReporter
import com.norratra.ad.thirdreport.ThirdPartyReporter.ExposeExtra
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAppActiveAd
import com.norratra.ad.operationsplash.OperationType
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.isVideoAd
import com.norratra.ad.tmead.core.madmodel.parseTaskInfo
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.FpsMonitor
import com.norratra.ad.util.MemoryUtils
import com.norratra.ad.util.ScreenUtils
import com.norratra.ad.vectorlayout.VLRenderMgr
import org.json.JSONException
import org.json.JSONObject

/**
 * Open base adapter. getShowAdInfo, updateShowAdInfo and the fetch methods default to no-ops, null
 * or NO_AD here for subclasses to replace. adInfo, liveJointAdInfo, the skip, float, logo and
 * preload views and mAdListener are used here but not declared here, so they come from
 * SplashAdapter.
 */
open class MADBaseSplashAdapter(
    val ctx: Context,
    entry: AdNetworkEntry,
    params: Params) : SplashAdapter(ctx, entry, params) {
    /**
     * Returns true only when the param key_render_by_vl is true and the material id is not in
     * VIP_ANIM_MATERIAL_IDS. A missing key counts as true. showNativeAd writes false into that
     * key, so every call after a native render returns false. That changes the fps/memory labels
     * in onADExposure and whether onADDismissed reports video completion.
     */
    fun renderByVL() : Boolean {
        val renderByVl = params.getBoolean("key_render_by_vl", true)
        val isVipSplashAnim = adInfo?.ui?.adMaterialId in SplashViewManager.VIP_ANIM_MATERIAL_IDS
        CoreLog.info(TAG, "showVL: $renderByVl isVipSplashAnim:$isVipSplashAnim")
        return renderByVl && !isVipSplashAnim
    }
    /**
     * Per-placement record whose splashReqTimesInDay is sent in exposure reports, atta reports,
     * click extras and getCustomParam.
     */
    val record: OperationSplashRecord = OperationSplashRecord(entry.placementId)

    /**
     * Volatile because callbacks may read it on other threads. It changes only through
     * setShowActionCause and stays empty until a non-empty cause arrives. It is sent with exposure
     * reports and added to getCustomParam.
     */
    @Volatile
    var actionCause: String = ""

    /**
     * Stringified into every atta reqSeq. When it is null, Kotlin's nullable toString yields the
     * text "null".
     */
    var recordTime: String? = null

    /**
     * Set by the first onADDismissed. Later dismiss callbacks return early, so the dismiss event,
     * video-end report and delayed reward release run only once per adapter.
     */
    @Volatile
    var alreadyDismiss: Boolean = false

    private var vlRenderManager: VLRenderMgr? = null

    /**
     * showAd only logs when this is false and then always resets it. Each display therefore
     * consumes one selection.
     */
    @Volatile
    var isSelect: Boolean = false

    /**
     * 引导View的高度，默认为64
     */
    var buttonGuideViewHeight: Int = 64


    /**
     * Per-placement operation config. It supplies skipTime (seconds, used for tick progress and
     * fallback play time), needSplashRotation and the display flags copied into SplashAdBean.
     */
    var config: OperationSplashConfig = OperationSplashConfig(entry.placementId)

    /**
     * Left margin stored by setPlatFromMargin and passed to nativeImpl.showAdView. The VL renderer
     * does not receive it.
     */
    var mLeftMargin = 0

    /**
     * Top margin stored by setPlatFromMargin, passed to nativeImpl.showAdView together with
     * mLeftMargin.
     */
    var mTopMargin = 0

    /**
     * Set only by handleAdExposure. reportExposeEndIfNeeded refuses to report until it is true, so
     * exposure end can never precede a strict exposure.
     */
    @Volatile
    private var hasStrictExpose = false
    /**
     * Null until initPlayTrackHandler or setPlayTrackHandler runs. Every use is null-safe, so play
     * tracking is silently skipped without it.
     */
    private var playTrackHandler: AdPlayTrackHandler? = null
    private var madPlayTrackHandler: MadPlayTrackHandler? = null

    /**
     * Becomes true after the IEG exposure-end report is sent, so dismissal and focus loss together
     * report it at most once.
     */
    @Volatile
    private var hasReportExposeEnd = false

    /**
     * Guards onVideoComplete so the completion track and play-end report go out once, even when
     * both dismissal and the player signal completion.
     */
    private var tracked = false

    /**
     * Elapsed-realtime of video start. 0 means no start was seen, and onVideoComplete then falls
     * back to skipTime * 1000.
     */
    private var videoStartTime: Long = 0

    /**
     * Native view manager. It is non-null only after showNativeAd gets past its style check, and
     * convertVideoToScreenPosition depends on it.
     */
    private var nativeImpl: SplashViewManager? = null

    /**
     * VL view manager created in showAd. setAppLogoYOffset forwards offsets to it when it exists.
     */
    private var vlImpl: SplashViewManagerVL? = null

    /**
     * Takes the launch-app dialog result from the JSON it receives and forwards it to the listener
     * as an event with code 16, keyed launchAppDialogResult.
     */
    private val adJumpActionCallBack: RewardToastHandler = object : RewardToastHandler() {
        override fun applyParams(params: JSONObject) {
            CoreLog.debug(TAG, "callAdJumpAction, launch app dialog result = ${params.optInt("launchAppDialogResult", 0)}")
            onAdEvent(AdEvent(AdEvent.Builder(16).putFromJson(params, "launchAppDialogResult")))
        }
    }

    /**
     * Builds the native renderer's bean from config flags and the ad's ui fields. Missing ui
     * values take these defaults: videoMute and muteBtnFlag default to 1, which means true.
     * buttonFlag defaults to "1", which means a button is needed. The three orientation
     * protections are enabled unless the value is exactly 0. For example, initialAngleProtect=0
     * gives false, while 2 or null gives true.
     */
    private fun covertToSplashBean(adInfo: AdInfo?): SplashAdBean {
        val bean = SplashAdBean()
        bean.exposureTime = config.skipTime
        bean.buttonText = adInfo?.ui?.buttonTxt ?: ""
        bean.isAllAreaClick = adInfo?.ui?.isAllAreaClick ?: 0
        bean.adLogoText = adInfo?.ui?.iconText

        bean.showWifiPreload = config.showWifiPreload
        bean.showSkipTime = config.showSkipTime
        bean.needShowAppLogo = config.needShowAppLogo
        bean.operateImageScaleType = config.operateImageScaleType

        bean.scrollSplashEnable = adInfo?.ui?.scrollSplashEnable
        bean.scrollColor = adInfo?.ui?.scrollColor
        bean.scrollHeight = adInfo?.ui?.scrollHeight
        bean.scrollDistance = adInfo?.ui?.scrollDistance
        bean.scrollBarHeight = adInfo?.ui?.scrollBarHeight
        bean.scrollIconHeight = adInfo?.ui?.scrollIconHeight
        bean.scrollIconImage = adInfo?.ui?.scrollIconImage
        bean.scrollIconShow = adInfo?.ui?.scrollIconShow
        bean.scrollMainText = adInfo?.ui?.scrollMainText
        bean.scrollSubText = adInfo?.ui?.scrollSubText
        bean.scrollA = adInfo?.ui?.scrollA
        bean.scrollB = adInfo?.ui?.scrollB
        bean.scrollT = adInfo?.ui?.scrollT
        bean.scrollActionMode = adInfo?.ui?.scrollActionMode
        bean.scrollAxis = adInfo?.ui?.scrollAxis
        bean.isMutePlay = (adInfo?.ui?.videoMute ?: 1) == 1
        bean.needButton = ((adInfo?.ui?.buttonFlag ?: "1") == "1")
        bean.adSource = adInfo?.base?.adSource
        bean.hotLaunch = params.getBoolean("hot_start", false)
        bean.muteBtnFlag = (adInfo?.ui?.muteBtnFlag ?: 1) == 1
        bean.sensorType = adInfo?.ui?.sensorType
        bean.enableOrientationInitDegreeProtect = (adInfo?.ui?.initialAngleProtect ?: 1) != 0
        bean.enableOrientationMinXProtect = (adInfo?.ui?.minXprotect ?: 1) != 0
        bean.enableOrientationMinYProtect = (adInfo?.ui?.minYprotect ?: 1) != 0
        bean.adMaterialId = adInfo?.ui?.adMaterialId
        bean.slideSplashAreaBoundary = adInfo?.ui?.slideSplashAreaBoundary
        bean.slideSplashIsShowTrack = adInfo?.ui?.slideSplashIsShowTrack
        bean.slideSplashColor = adInfo?.ui?.slideSplashColor

        bean.slideSplashWidth = adInfo?.ui?.slideSplashWidth
        bean.slideSplashSensitiveness = adInfo?.ui?.slideSplashSensitiveness
        bean.slideSplashTriggerMaxAngle = adInfo?.ui?.slideSplashTriggerMaxAngle
        bean.slideSplashJudgmentAngle = adInfo?.ui?.slideSplashJudgmentAngle
        bean.slideSplashHeightRate = adInfo?.ui?.slideSplashHeightRate
        bean.slideSplashIconImage = adInfo?.ui?.slideSplashIconImage
        bean.slideSplashIconText = adInfo?.ui?.slideSplashIconText
        bean.slideSplashGuideImage = adInfo?.ui?.slideSplashGuideImage
        bean.slideSplashIconSubText = adInfo?.ui?.slideSplashIconSubText
        bean.slideSplashClickBoundary = adInfo?.ui?.slideSplashClickBoundary
        bean.slideSplashSplashShowGuide = adInfo?.ui?.slideSplashSplashShowGuide
        bean.autoGainAudioFocus = adInfo?.autoGainAudioFocus
        bean.isPreviewAd =  adInfo?.base?.isPreViewSplashAd == 1
        bean.useNewAlpha = config.useNewAlpha

        return bean
    }

    /**
     * Based on getShowAdInfo, which is null in this base class. The result is therefore false
     * unless a subclass overrides it, and it is never actually null.
     */
    fun isSplashBanner(): Boolean? = getShowAdInfo()?.base?.splashStyle == 1

    /**
     * True only when the shown ad's landing-page jump mode equals 6. It is false while
     * getShowAdInfo returns null.
     */
    fun isTailSplashReward(): Boolean = getShowAdInfo()?.landingPage?.enumAdJumpMode == 6

    /**
     * Marks the shared params with platform TME before any fetch or show uses them.
     */
    override fun init() {
        params.putString("platform", "TME")
    }

    override fun reportNoUseSplashReason(reason: Int) {}

    /**
     * Ad used for reward-jump checks and banner/tail-reward queries. Subclasses override this,
     * since the base always returns null.
     */
    open fun getShowAdInfo(): AdInfo? = null

    open fun updateShowAdInfo(adInfo: AdInfo?) {}

    /**
     * Counts a real show only when rotation is enabled and the ad priority lies in 1 until 5. That
     * is 1 through 4: priority 4 counts, 5 or a null priority does not.
     */
    fun updateShowTimes() {
        if (config.needSplashRotation) {
            val priorityRange = 1 until 5
            adInfo?.base?.priority?.let { prio ->
                if (prio in priorityRange) {
                    adInfo?.base?.priority?.let {
                        CoreLog.debug(TAG, "updateShowTimes 更新实际展示队列")
                        record.updateShowTimes(OperationType.OTHER)
                    }
                }
            }
        }
    }

    /**
     * Result a fetchLive callback receives: the candidate ads, whether they came from the network,
     * the protocol value, a failure code, and feature-splash and eCPM floor hints.
     */
    data class AdFetchRecord(
            val info: List<AdInfo>?, val fetchOnline: Boolean = false, val reqProtocol: Long? = 0L, val failCode: Int = 0,
            val disableFeatureSplash: Int? = 0, val dynamicSplashEcpmFloor: String? = null)

    override fun fetchAdOnly() {
    }

    /**
     * 预拉兜底广告
     */
    open fun fetchDefaultAd(needTopEcpm: Boolean = false, amsKey: String = ""): AdInfo? = null

    /**
     * Base adapters report no fallback ad. Subclasses that prefetch one override this.
     */
    open fun fetchDefaultAdType(): SplashShowType = SplashShowType.NO_AD

    /**
     * Asynchronous local selection hook. The base never calls back, so callers relying on it need
     * a subclass.
     */
    open fun fetchAdOnly(recordTime: Long, callback: ValueCallback<SplashSelectType>) {}
    /**
     * Live fetch hook with an atta report bean to fill. The base implementation never invokes the
     * callback.
     */
    open fun fetchLive(callback: ValueCallback<AdFetchRecord>, reportBean: AttaReport, time: Long) {}

    override fun setFetchDelay(fetchDelay: Int) {}
    /**
     * Arguments arrive top-first but are stored separately. Callers passing (left, top) would swap
     * the native margins.
     */
    override fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        mTopMargin = topMargin
        mLeftMargin = leftMargin
    }
    override fun setOneShotFocusViewRect(rect: Rect) {}

    override fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {}
    override fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {}
    override fun setNeedSplashButtonGuideView(need: Boolean) {}
    /**
     * Only stores the height. The other guide-view setters here are no-ops.
     */
    override fun setSplashButtonGuideViewHeight(height: Int) {
        buttonGuideViewHeight = height
    }
    override fun setNeedUseCustomFloatViewPosition(need: Boolean) {}

    override fun setTags(tags: Map<String, String>) {}

    override fun setVideoView(listener: TimerListener?, enabled: Boolean) {}

    override fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
    }

    /**
     * Stored in the inherited field so both renderers receive it when showAd constructs them. Set
     * it before showAd.
     */
    override fun setPreloadView(view: View) {
        mPreloadView = view
    }

    /**
     * Stored in the inherited field for later use. Setting it after showAd does not reach an
     * already-built renderer through this method.
     */
    override fun setPureSkipView(pureSkipView: View) {
        mPureSkipView = pureSkipView
    }

    override fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {}

    override fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {}

    /**
     * Passed into SplashViewManagerVL only at construction, so it must be set before showAd to
     * take effect.
     */
    fun setVlRenderMgr(vlRenderManager: VLRenderMgr?) {
        this.vlRenderManager = vlRenderManager
    }

    /**
     * Empty causes are ignored, so a previously set cause survives a later empty call.
     */
    fun setShowActionCause(actionCause: String) {
        CoreLog.debug(TAG, "setShowActionCause $actionCause")
        if (actionCause.isNotEmpty()) {
            this.actionCause = actionCause
        }
    }

    /**
     * Flow: count the show, report "show" for the main and joint ads, consume the selection, mark
     * material shown, reject splashStyle 1 without a joint ad, then render through VL or native.
     */
    override fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>?) {
        updateShowTimes()
        if (!isSelect) {
            CoreLog.error(TAG, "showAd 先调用本地选单 再调用展示")
        }
        // The joint ad gets its own "show" report, so both ads are counted even if rendering later
        // bails out.
        adInfo?.let {
            MADReportManager.report(it, "show", hotStart = params.getBoolean("hot_start", false))
        }
        liveJointAdInfo?.let {
            MADReportManager.report(it, "show", hotStart = params.getBoolean("hot_start", false))
        }
        isSelect = false

        if (adInfo != null) {

            adInfo?.let {
                SplashMaterialManager.showSplash(it, adnEntry.placementId)
            }
        } else {
            CoreLog.debug(TAG, "showAd 没广告")
        }

        CoreLog.debug(TAG, "showAd 展示 ${adInfo?.base?.cl}, ${adInfo?.base?.splashStyle}, ${liveJointAdInfo == null}")
        // splashStyle 1 needs liveJointAdInfo. Without it, the listener gets event code 8 with
        // code 300001 and nothing is rendered, although the show reports above were already sent.
        if (adInfo?.base?.splashStyle == 1 && liveJointAdInfo == null) {
            CoreLog.error(TAG, "拼接闪屏,但是没有 banner 不展示")
            mAdListener?.let { listener ->
                val builder = AdEvent.Builder(8)
                builder.extras["code"] = 300001
                builder.extras["reason"] = "拼接闪屏,但是没有 banner 不展示"
                listener.onResult(AdEvent(builder))
            }
            return
        }
            // App-active task objects are created only on the VL path and only for app-active ads.
            // reportSubAdEvent needs both of them to report reward_receive.
            if (renderByVL()) {
            val isAppActiveAd = adInfo?.isAppActiveAd ?: false
            CoreLog.debug(TAG, "showAd, isAppActiveAd:$isAppActiveAd")
            if (isAppActiveAd) {
                appActiveTask = ActiveTaskHandler(adnEntry.placementId)
                appActiveTaskInfo = adInfo?.parseTaskInfo()
                CoreLog.debug(TAG, "showAd, app active info parse, appActiveTaskInfo is null:${appActiveTaskInfo == null}")
            }
                adLogoViewParams
                // isSplashPlayerLinkage is evaluated here and can throw JSONException out of
                // showAd on malformed customParam. The trailing lambda lets the VL manager hand
                // rendering to showNativeAd on the same container. When it does that is decided
                // inside SplashViewManagerVL.
                vlImpl = SplashViewManagerVL(ctx,
                        adInfo,
                        container,
                        mSkipView,
                        mFloatView,
                        mAdLogoView,
                        AdCallback(),
                        mPreloadView,
                        config,
                        params.getBoolean("hot_start", false),
                        fetchAdTimestampStart,
                        offsetY?:0,
                        this,
                        record.splashReqTimesInDay,
                        isSplashPlayerLinkage(),
                        vlRenderManager,
                        liveJointAdInfo,
                        appActiveTask,
                        appActiveTaskInfo) {
                    showNativeAd(container)
                }
            } else {
                // Disabled VL (by param or VIP animation material) goes straight to native
                // rendering.
                showNativeAd(container)
            }
    }


    fun showNativeAd(container: ViewGroup) {
        // The native renderer cannot show splashStyle 1. It reports code 300002 through event code
        // 8 and renders nothing, including when reached as the VL fallback.
        if (adInfo?.base?.splashStyle == 1) {
            CoreLog.error(TAG, "原生不支持拼接闪屏")
            mAdListener?.let { listener ->
                val builder = AdEvent.Builder(8)
                builder.extras["code"] = 300002
                builder.extras["reason"] = "原生不支持拼接闪屏"
                listener.onResult(AdEvent(builder))
            }
            return
        }
        // Written before rendering so every later renderByVL() call reports native. That affects
        // performance labels and the video-complete reporting on dismiss.
        params.map["key_render_by_vl"] = false

        // The bean and the AdCallback are built per show. cl defaults to an empty string when the
        // ad or its base is missing.
        nativeImpl = SplashViewManager(
                ctx,
                covertToSplashBean(adInfo),
                adInfo?.base?.cl ?: "",
                container,
                mSkipView,
                mFloatView,
                mAdLogoView,
                adLogoViewParams,
                AdCallback(),
                mPreloadView,
                isSplashPlayerLinkage()
        )

        var isVideo = false
        if (adInfo?.isVideoAd == true) {
            isVideo = true
        }

        val resourceUrl = adInfo?.resourceUrl ?: ""

        // The material is checked by the local path of resourceUrl, not by img or video. If it is
        // missing, the listener gets code 300003 and the method stops before showAdView and before
        // any exposure report.
        if (FileUtils.fileExists(FileUtils.getOperationFilePath(resourceUrl))) {
            CoreLog.debug(TAG, "showAd 展示时文件存在")
        } else {
            mAdListener?.let { listener ->
                val builder = AdEvent.Builder(8)
                builder.extras["code"] = 300003
                builder.extras["reason"] = "showAd 展示时文件不存在"
                listener.onResult(AdEvent(builder))
            }
            CoreLog.debug(TAG, "showAd 展示时文件不存在")
            return
        }
        CoreLog.info(TAG, "展示运营闪屏，img:${adInfo?.ui?.img} ，video :${adInfo?.ui?.video}")

        val imgPath = FileUtils.getOperationFilePath(adInfo?.ui?.img ?: "")
        val videoPath = FileUtils.getOperationFilePath(adInfo?.ui?.video ?: "")

        // The video flag is true only when adInfo.isVideoAd is true, so a null ad renders as
        // image.
        nativeImpl?.showAdView(imgPath, videoPath, mTopMargin, mLeftMargin, isVideo)

        // A loose exposure goes out as soon as the native view is shown. The strict one waits for
        // onADExposure.
        adInfo?.let {
            MADReportManager.reportExposure(it, ExposeInfo(ExposeMode.LOOSE, 0, 1),
                hotStart = params.getBoolean("hot_start", false))
        }

        // 曝光埋点
        val uu_launch_time = recordTime.toString()
        val uu_user_id = params.getString("uin", "")
        val uu_user_sources = adInfo?.base?.adSource?.toString() ?: "8"
        val uu_AdKey = adnEntry.placementId
        val uu_cl = adInfo?.base?.cl
        val uu_batch_id = adInfo?.report?.ticket
        val extValue = getAttaExt()
        val uuMemberLevel = params.getInt("member_level", 0)
        val uuActivityGroupId = record.splashReqTimesInDay
        val hotStart = params.getBoolean("hot_start", false)

        // 曝光上报
        val attaReport = AttaReport("wideExpo")
        // reqSeq carries recordTime. adSource falls back to "8" when no ad or source is known, the
        // same fallback the expo and nfb reports use.
        attaReport.reqSeq = uu_launch_time
        attaReport.uin = uu_user_id
        attaReport.adSource = uu_user_sources
        attaReport.posId = uu_AdKey
        attaReport.cl = uu_cl
        attaReport.ext = extValue
        attaReport.memberLevel = uuMemberLevel.toLong()
        attaReport.hotLaunch = hotStart
        AttaReportManager.report(attaReport)
        if (TmeAdSdk.isDebugMode()) CoreLog.debug(TAG, "showAd config:$config")
        // Measures the native show cost as elapsed realtime since fetchAdTimestampStart and
        // records result 1.
        PerformanceReporter.report {
            PerformanceInfo("native_show")
                .setICostTime(SystemClock.elapsedRealtime() - fetchAdTimestampStart)
                .setResult(1)
        }
    }

    /**
     * Strict exposure for the main and joint ads, each with its own size. The view's size is used,
     * or the full screen size when there is no view, as in reportExpose(true). An extra "expose"
     * action report is added only for a non-null, non-zero actionEntity: 0 or null adds nothing.
     * Event code 5 is sent unless adSource is 18; with no adInfo, null differs from 18 and the
     * event is still sent. An "expo" atta report ends the method.
     */
    private fun handleAdExposure(actionEntity: Int?, view: View?, extraMsg: String?) {

        hasStrictExpose = true // 用作标志已满足曝光条件

        adInfo?.let {
            SplashReportHelper.setStrictExposed(it, true)

            val size = if (view != null) ExposeExtra(view.width, view.height) else ExposeExtra(
                ScreenUtils.getScreenWidth(ctx),
                ScreenUtils.getScreenHeight(ctx)
            )
            MADReportManager.reportExposure(it, ExposeInfo(ExposeMode.STRICT, 1000, 50), actionCause,
                hotStart = params.getBoolean("hot_start", false), activityGroupId = record.splashReqTimesInDay,
                expoSize = size, hostShockFingerInfo = extraMsg)
            // takeIf drops 0 as well as null, so an entity of 0 produces only the plain strict
            // exposure.
            actionEntity?.takeIf { it != 0 }?.let { action ->
                MADReportManager.report(it, "expose", actionEntity = action,
                    exposeInfo = ExposeInfo(ExposeMode.STRICT, 1000, 50), hostShockFingerInfo = extraMsg)
            }
        }
        liveJointAdInfo?.let {
            SplashReportHelper.setStrictExposed(it, true)

            val size = if (view != null) ExposeExtra(view.width, view.height) else ExposeExtra(
                ScreenUtils.getScreenWidth(ctx), ScreenUtils.getScreenHeight(ctx))
            MADReportManager.reportExposure(it, ExposeInfo(ExposeMode.STRICT, 1000, 50), actionCause,
                hotStart = params.getBoolean("hot_start", false), activityGroupId = record.splashReqTimesInDay,
                expoSize = size, hostShockFingerInfo = extraMsg)
            actionEntity?.takeIf { it != 0 }?.let { action ->
                MADReportManager.report(it, "expose", actionEntity = action,
                    exposeInfo = ExposeInfo(ExposeMode.STRICT, 1000, 50), hostShockFingerInfo = extraMsg)
            }
        }

        // A null adInfo or source compares unequal to 18, so the event is still sent in that case.
        if (adInfo?.base?.adSource != 18L) {
            onAdEvent(AdEvent(AdEvent.Builder(5)))
        }

        // 曝光埋点
        val uu_launch_time = recordTime.toString()
        val uu_user_id = params.getString("uin", "")
        val uu_user_sources = adInfo?.base?.adSource?.toString() ?: "8"
        val uu_AdKey = adnEntry.placementId
        val uu_cl = adInfo?.base?.cl
        val uu_batch_id = adInfo?.report?.ticket
        val extValue = getAttaExt()
        val uuMemberLevel = params.getInt("member_level", 0)
        val uuActivityGroupId = record.splashReqTimesInDay
        val hotStart = params.getBoolean("hot_start", false)

        // 曝光上报
        val attaReport = AttaReport("expo")
        attaReport.reqSeq = uu_launch_time
        attaReport.uin = uu_user_id
        attaReport.adSource = uu_user_sources
        attaReport.posId = uu_AdKey
        attaReport.cl = uu_cl
        attaReport.ext = extValue
        attaReport.memberLevel = uuMemberLevel.toLong()
        attaReport.hotLaunch = hotStart
        AttaReportManager.report(attaReport)
    }

    /**
     * Concatenates the timeout flag and the serialize flag without a separator. For example, 1 and
     * "true" give "1true". An absent extraMap key is interpolated as the text "null", as in
     * "0null".
     */
    private fun getAttaExt(): String {
        val serializeOpt = TmeAdSdk.extraMap["key_json_serialize_opt"]?.toString()
        val clientTimeOutOpt = params.getInt("key_client_splash_time_out_opt", 0)
        return "$clientTimeOutOpt$serializeOpt"
    }

    @Throws(JSONException::class)
    fun setAppLogoYOffset(offsetY: Int) {
        CoreLog.debug(TAG, "offsetY = $offsetY")
        this.offsetY = offsetY
        vlImpl?.setOffsetY(offsetY)
    }

    /**
     * 透出点击位置
     */
    open fun actionClick(clickPos: Int) {
        // The exposure duration is milliseconds since expoTime, which showCustomSplash sets. A
        // null expoTime is treated as 0.
        CoreLog.info(TAG, "actionClick $clickPos ${adInfo?.base?.adSource}")
        adInfo?.let {
            MADReportManager.report(
                    it,
                    actionEntity = clickPos,
                    hotStart = params.getBoolean("hot_start", false),
                    exposeInfo = ExposeInfo(ExposeMode.LOOSE,
                        (System.currentTimeMillis() - (it.expoTime ?: 0L)).toInt(), 100)
            )
        }
    }

    /**
     * 透出关闭位置
     */
    open fun actionClose() {
        // Reports the skip button event and an nfb_skip action with a strict exposure whose
        // duration runs from expoTime. It does nothing without adInfo.
        CoreLog.info(TAG, "actionClose ${adInfo?.base?.adSource}")
        adInfo?.run {
            SplashReportHelper.reportButtonEvent(this, "skip")
            MADReportManager.reportAction(this,
                    ReportAction("nfb_skip"),
                    hotStart = params.getBoolean("hot_start", false),
                    exposeInfo = ExposeInfo(ExposeMode.STRICT,
                        (System.currentTimeMillis() - (expoTime ?: 0L)).toInt(), 100)
            )
        }
    }

    /**
     * Reads the same iconText that covertToSplashBean copies into adLogoText.
     */
    fun getAdLogoText(): String? = adInfo?.ui?.iconText

    /**
     * Strict requests reuse handleAdExposure with no view, so the size is the screen size and the
     * exposure flag is set for exposure-end. Loose requests cover only the main ad, measure from
     * expoTime and add a wideExpo atta report.
     */
    open fun reportExpose(isStrict: Boolean) {

        CoreLog.info(TAG, "reportExpose isStrict:${isStrict} ${adInfo?.base?.adSource}")



        if (isStrict) {
            handleAdExposure(null, null, null)
        } else {

            adInfo?.let { info ->
                MADReportManager.reportExposure(
                    info,
                    ExposeInfo(ExposeMode.LOOSE, (System.currentTimeMillis() - (info.expoTime ?: 0L)).toInt(), 100),
                    actionCause,
                    hotStart = params.getBoolean("hot_start", false),
                    activityGroupId = record.splashReqTimesInDay
                )
                AttaReportManager.reportAtta("wideExpo", adInfo)
            }
        }
    }

    /***
     * 上报事件 action 可以为事件，或按钮携带的用于区分点击的id字段
     * exposeType 为 1 时按严格曝光上报，为 2 时按宽松曝光上报
     */
    fun report(action: String, actionEntity: Int? = null, exposeType: Int? = null, extraMsg: String? = null) {
        // Snapshotting the property lets the null check and the report use the same instance even
        // if adInfo changes concurrently. Any exposeType other than 1 or 2, including null, sends
        // no exposure info.
        val adInfo = this.adInfo
        if (adInfo != null) {
            CoreLog.debug(TAG, "report, action:$action, actionEntity:$actionEntity, exposeType:$exposeType")
            val exposeInfo = when (exposeType) {
                1 -> ExposeInfo(ExposeMode.STRICT, 1000, 50)
                2 -> ExposeInfo(ExposeMode.LOOSE, 1, 1)
                else -> null
            }
            MADReportManager.report(adInfo, action, actionEntity = actionEntity, exposeInfo = exposeInfo,
                hostShockFingerInfo = extraMsg)
        }
    }

    /**
     * The joint ad is reported only when present. For reward_receive, the app-active task reports
     * only when both the task and its parsed info were created by showAd's VL path. The result is
     * just logged.
     */
    fun reportSubAdEvent(action: String, extraMsg: String?) {
        liveJointAdInfo?.let {
            CoreLog.info(TAG, "reportSubAdEvent action:$action extraMsg:$extraMsg")
            MADReportManager.report(it, action, hostShockFingerInfo = extraMsg)
        }
        CoreLog.info(TAG, "reportSubAdEvent, action:$action, joinAd:${liveJointAdInfo != null}, " +
                "appActiveTask:${appActiveTask != null && appActiveTaskInfo != null}")
        if (action == "reward_receive") {
            appActiveTask?.let { task ->
                appActiveTaskInfo?.let { taskInfo ->
                    task.reportRewardReceive(taskInfo) { result ->
                        CoreLog.info(TAG, "reportSubAdEvent, 拉活任务上报reward_receive结果：$result")
                    }
                }
            }
        }
    }

    /**
     * Inner class so every callback reads and updates this adapter's ad, flags and trackers. Each
     * renderer gets its own instance, but they all share that adapter state.
     */
    inner class AdCallback : SplashAdCallback {

        /****
         * 视频开始播放
         */
        override fun onVideoStart() {
            CoreLog.debug(TAG, "onVideoStart")
            // Start time feeds onVideoComplete's play duration.
            setVideoStartTime(SystemClock.elapsedRealtime())
            adInfo?.let {
                // The generic play tracker fires only for TME ads. The MAD tracker fires whenever
                // it has been set.
                if (isTmeAd(it)) {
                    getPlayTrackHandler()?.trackPlayStart()
                }
            }
            getMadPlayTrackHandler()?.run {
                useThumbPlayer(adInfo)
                trackStart(0)
                reportPlayStart("start")
            }
        }

        /**
         * 广告曝光
         */
        override fun onADExposure(actionEntity: Int?, view: SplashAdView?, extraMsg: String?) {
            // Exposure reporting happens first. The fps and memory samples are then labelled vl or
            // native by the current renderByVL(), which is false after any native render.
            CoreLog.debug(TAG, "onADExposure: $actionCause")
            handleAdExposure(actionEntity, view, extraMsg)
            val renderByVL = renderByVL()
            PerformanceReporter.report { fpsInfo(renderByVL) }
            PerformanceReporter.report { memoryInfo(renderByVL) }
        }

        private fun fpsInfo(isVL: Boolean): PerformanceInfo {
            val info = PerformanceInfo(if (isVL) "vl_fps" else "native_fps")
            // The fps value is stored in the cost-time field of the info returned to the reporter.
            FpsMonitor.measure { fps -> info.setICostTime(fps.toLong()) }
            return info
        }

        private fun memoryInfo(isVL: Boolean): PerformanceInfo {
            val info = PerformanceInfo(if (isVL) "vl_memory" else "native_memory")
            // Used memory is stored in the cost-time field, read from the SDK context rather than
            // this adapter's ctx.
            info.setICostTime(MemoryUtils.getUsedMemory(TmeAdSdk.getContext()))
            return info
        }

        /**
         * Forwards the remaining time as event code 3, then derives progress from it. duration =
         * skipTime * 1000, or 5000 when skipTime is 0. For example, skipTime 5 with remainTime
         * 2000 gives time 3000 and progress 3000 * 100 / 5000 = 60, using integer division.
         */
        override fun onADTick(remainTime: Int) {
            CoreLog.debug(TAG, "onADTick: $remainTime")
            val builder = AdEvent.Builder(3)
            builder.extras[AD_PARAM] = remainTime.toLong()
            onAdEvent(AdEvent(builder))
            // Tracking failures are logged and swallowed so the tick event above is never undone.
            try {
                var duration = config.skipTime * 1000
                if (duration == 0) {
                    duration = 5000
                }
                val time = duration - remainTime
                val progress = time * 100 / duration
                adInfo?.let {
                    if (isTmeAd(it)) {
                        getPlayTrackHandler()?.trackProgress(time, progress)
                    }
                }
                getMadPlayTrackHandler()?.trackProgress(time, duration, progress)
            } catch (e: Exception) {
                CoreLog.debug(TAG, "onAdTick report error", e)
            }
        }

        /**
         * The reward jump is tried first for every click. Clicks tagged from the VL manager stop
         * there. Event code 7 is sent only when no reward ad is ready. Player-linkage ads skip
         * click handling. Otherwise the handleClick result goes out in event code 9.
         */
        override fun onADClicked(extraMsg: String?, actionEntity: Int?) {
            CoreLog.debug(TAG, "onADClicked: extraMsg: $extraMsg")
            jumpToRewardAdIfCan()
            if (extraMsg == "from_splash_view_manager_vl_impl") return
            if (!AdClickHandler.isRewardAdReady(adInfo)) {
                onAdEvent(AdEvent(AdEvent.Builder(7)))
            }
            // Player-linkage ads are not passed to AdClickHandler here. Rendering such ads is then
            // left to whoever consumes the events above.
            if (isSplashPlayerLinkage()) return
            adInfo?.let {
                // 点击处理
                val result = AdClickHandler.handleClick(
                    ctx,
                    it,
                    clickPos = actionEntity,
                    useSchemeProxy = ctx.packageName.contains("bodian"),
                    clickExtra = extraMsg,
                    extraParams = clickExtraParams()
                )
                val builder = AdEvent.Builder(9)
                builder.extras[AD_PARAM] = result
                onAdEvent(AdEvent(builder))
            }

        }

        /**
         * The operation show counter is updated before the listener hears event code 2.
         */
        override fun onADPresent() {
            CoreLog.debug(TAG, "onADPresent: ")
            record.updateOperateShowTimes(adInfo)
            onAdEvent(AdEvent(AdEvent.Builder(2)))
        }

        override fun onADDismissed(type: Int) {
            // Only the first dismissal proceeds. Its order is event code 1, type handling, native
            // video end, exposure end, and then reward release 10 s later.
            CoreLog.debug(TAG, "onADDismissed: $type")

            if (this@MADBaseSplashAdapter.alreadyDismiss) {
                CoreLog.error(TAG, "onADDismisssed: alreadyDismiss")
                return
            }
            this@MADBaseSplashAdapter.alreadyDismiss = true
            onAdEvent(AdEvent(AdEvent.Builder(1)))

            // 将关闭类型转换为播放结束类型：2 -> 3，3 -> 2，其余为 0
            var endType = 0

            // Type 0 additionally sends an "other" third-party event with isMoveUp for IEG ads.
            // Types other than 2 and 3 leave endType at 0.
            when (type) {
                0 -> {
                    adInfo?.let {
                        if (isIEGAd(it)) {
                            ThirdPartyReporter.reportEvent(adInfo, "other", extra = ExposeExtra().apply { isMoveUp = true })
                        }
                    }
                }
                2 -> {
                    endType = 3
                }
                3 -> {
                    endType = 2
                }
            }

            // Only native-rendered video ads report completion here. renderByVL() is false there
            // because showNativeAd cleared the param.
            adInfo?.let {
                if (it.isVideoAd && !renderByVL()) {
                    // 上报外显播放结束
                    onVideoComplete(endType)
                }
            }
            // Shares its once-only flag with onWindowFocusChanged, so whichever comes first sends
            // the report.
            reportExposeEndIfNeeded()
            // 延迟10s释放尾屏奖励
            ExecutorUtils.postDelayed({ releaseTailSplashReward() }, 10000L)
        }

        /**
         * Gets the connector with null arguments and releases it, undoing the start made in
         * jumpToRewardAdIfCan.
         */
        private fun releaseTailSplashReward() {
            CoreLog.info(TAG, "release tail splash reward")
            TailSplashRewardConnector.getInstance(null, null).release()
        }


        /**
         * 视频播放完成
         */
        override fun onVideoComplete(endType: Int) {
            // Play time example: started at 1000 ms, completed at 4500 ms, gives 3500. With no
            // recorded start it uses skipTime * 1000. The tracked flag limits the complete action
            // and MAD play-end to one send, and only when adInfo exists.
            CoreLog.debug(TAG, "onVideoComplete")
            val playTime = if (getVideoStartTime() > 0) {
                (SystemClock.elapsedRealtime() - getVideoStartTime()).toInt()
            } else {
                config.skipTime * 1000
            }
            if (adInfo != null && !getTracked()) {
                setTracked(true)
                getPlayTrackHandler()?.let {
                    AdPlayTrackHandler.sendActionTrack(playTime, it.actions["complete"])
                }
                getMadPlayTrackHandler()?.reportPlayEnd(playTime, endType)
            }
        }

        /**
         * 点击跳过回调
         */
        override fun onAdSkip() {
            // Sends event code 4, the skip button and nfb_skip reports, and then an nfb atta
            // report. Unlike the exposure atta reports, that one carries no ext, member level or
            // hot-start values.
            CoreLog.debug(TAG, "onAdSkip: ")
            onAdEvent(AdEvent(AdEvent.Builder(4)))

            // 跳过埋点
            adInfo?.let {
                SplashReportHelper.reportButtonEvent(it, "skip")
                MADReportManager.reportAction(it, ReportAction("nfb_skip"),
                    hotStart = params.getBoolean("hot_start", false),
                    expoSize = ExposeExtra().apply { isMoveUp = false })
            }

            val uu_launch_time = recordTime.toString()
            val uu_user_id = params.getString("uin", "")
            val uu_user_sources = adInfo?.base?.adSource?.toString() ?: "8"
            val uu_AdKey = adnEntry.placementId
            val uu_cl = adInfo?.base?.cl
            val uu_batch_id = adInfo?.report?.ticket
            val attaReport = AttaReport("nfb")
            attaReport.reqSeq = uu_launch_time
            attaReport.uin = uu_user_id
            attaReport.cl = uu_cl
            attaReport.adSource = uu_user_sources
            attaReport.posId = uu_AdKey
            AttaReportManager.report(attaReport)
        }

        override fun onWidgetReport(actionEntity: Int, extraMsg: String) {
            CoreLog.debug(TAG, "onWidgetReport, extraMsg:$extraMsg")
            // Forwards widget signals as an "unusual" action with the caller's entity and message.
            adInfo?.let {
                MADReportManager.report(it, "unusual", actionEntity = actionEntity, hostShockFingerInfo = extraMsg)
            }
        }

        override fun onMuteChange(isMute: Boolean) {
            // The new mute state travels under AD_PARAM in event code 13.
            val builder = AdEvent.Builder(13)
            builder.extras[AD_PARAM] = isMute
            onAdEvent(AdEvent(builder))
        }

        /**
         * 窗口失去焦点时上报曝光结束
         */
        override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
            // Gaining focus does nothing. Losing it may end exposure before dismissal, and the
            // shared guard then prevents a second report.
            CoreLog.debug(TAG, "onWindowFocusChanged, hasWindowFocus = $hasWindowFocus")
            if (!hasWindowFocus) {
                reportExposeEndIfNeeded()
            }
        }

    }

    /**
     * 上报 IEG 广告的曝光结束埋点，需已满足有效曝光，且只上报一次
     */
    private fun reportExposeEndIfNeeded() {
        // hasReportExposeEnd is set only after an IEG report. For non-IEG ads each call repeats
        // the check and sends nothing.
        if (hasReportExposeEnd) return
        if (!hasStrictExpose) {
            CoreLog.warn(TAG, "reportExposeEndIfNeeded, 未满足有效曝光条件，不进行曝光结束上报")
            return
        }
        adInfo?.let {
            if (isIEGAd(it)) {
                ThirdPartyReporter.reportEvent(it, "other", extra = ExposeExtra().apply { isExposeEnd = true })
                hasReportExposeEnd = true
            }
        }
    }


    /**
     * Starts the tail-splash reward connector for this context and placement when the shown ad has
     * a ready reward. The connector is released 10 s after dismissal.
     */
    private fun jumpToRewardAdIfCan() {

        val uuAdPlacementId = adnEntry.placementId
        val showAdInfo = getShowAdInfo()
        CoreLog.info(TAG, "jumpMode:${showAdInfo?.landingPage}")

        if (AdClickHandler.isRewardAdReady(showAdInfo)) {
            // 启动尾屏奖励
            TailSplashRewardConnector.getInstance(ctx, uuAdPlacementId).start()
        }
    }

    /**
     * 是否播放页联动
     */
    private fun isSplashPlayerLinkage(): Boolean {
        // customParam is a JSON object whose "oneshot" field is itself a JSON string. The result
        // is true only for type 4 with non-empty song_id and skin_id. For example,
        // {"oneshot":"{\"type\":4,\"song_id\":\"a\",\"skin_id\":\"b\"}"} gives true, while a blank
        // customParam gives false. Malformed JSON raises JSONException to the caller.
        try {
            CoreLog.info(TAG, "adInfo?.customParam:${adInfo?.customParam}")
            val customParam = adInfo?.customParam
            var ret = false
            if (!customParam.isNullOrBlank()) {
                val oneShotStr = JSONObject(adInfo?.customParam ?: "{}").optString("oneshot", "")
                if (oneShotStr.isNotEmpty()) {
                    val oneShot = JSONObject(oneShotStr)
                    val type = oneShot.optInt("type")
                    val songId = oneShot.optString("song_id")
                    val skinId = oneShot.optString("skin_id")
                    CoreLog.debug(TAG, "type:$type, songId:$songId, skinId:$skinId")
                    ret = type == SPLASH_PLAYER_LINK && songId.isNotEmpty() && skinId.isNotEmpty()
                }
            }
            return ret
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Path for hosts that render the splash themselves. It sets expoTime, which later click, close
     * and loose-exposure durations measure from, and counts and reports the show. It does not
     * reset isSelect or build a renderer.
     */
    open fun showCustomSplash(){
        CoreLog.info(TAG, "showCustomSplash ${adInfo?.base?.adSource}")
        updateShowTimes()
        adInfo?.expoTime = System.currentTimeMillis()
        adInfo?.let {
            MADReportManager.report(it, "show", hotStart = params.getBoolean("hot_start", false))
        }
        if (adInfo != null) {

            adInfo?.let {
                SplashMaterialManager.showSplash(it, adnEntry.placementId)
            }
        }
    }

    @Throws(JSONException::class)
    fun getCustomParam(): String? = if (adInfo?.customParam.isNullOrEmpty()) {
        adInfo?.customParam
    } else {
        val customParamObj = JSONObject(if (adInfo?.customParam == null) "" else adInfo?.customParam)
        customParamObj.put("tme_oneshot_record_req_time", record.splashReqTimesInDay)
        customParamObj.put("tme_oneshot_action_cause", actionCause)
        customParamObj.put("tme_oneshot_ad_ticket", adInfo?.report?.ticket)
        customParamObj.toString()
    }

    /**
     * 点击位置锚点透出应用层计算转换坐标
     *
     * @param videoX 广告图x坐标
     * @param videoY 广告图y坐标
     */
    fun convertVideoToScreenPosition(videoX: Float, videoY: Float): TMEVideoScaleInfo? {
        // Works only for native rendering, so it returns null when nativeImpl was never built. The
        // animation view's own conversion wins when it returns a value. Otherwise video scale info
        // is used: crop types subtract the offset, CENTER_INSIDE adds it, and FIT_START or other
        // types only scale. For example, videoX 300, scaleX 2 and offsetX 100 give 500, 700 or 600
        // respectively. The result is written into and returned as the scale info object itself.
        val t: TMEVideoScaleInfo?
        val nativeImplLocal = nativeImpl
        if (nativeImplLocal != null) {
            // 先处理自动推动动画
            val imgView = nativeImplLocal.animMediaView
            if (imgView != null) {
                t = imgView.convertVideoToScreenPosition(videoX, videoY)
                if (t != null) {
                    return t
                }
            }
            // 不存在自动推动动画的情况
            val videoView = nativeImplLocal.videoView
            val videoScaleInfo = videoView?.getVideoScaleInfo()
            if (videoScaleInfo != null) {
                val scaleType = videoView.scaleType
                val (screenX, screenY) = when (scaleType) {
                    VideoView.ScaleType.CENTER_CROP, VideoView.ScaleType.CROP -> {
                        Pair(
                                videoX * videoScaleInfo.scaleX - videoScaleInfo.offsetX,
                                videoY * videoScaleInfo.scaleY - videoScaleInfo.offsetY
                        )
                    }
                    VideoView.ScaleType.CENTER_INSIDE -> {
                        Pair((videoX * videoScaleInfo.scaleX) + videoScaleInfo.offsetX,
                                (videoY * videoScaleInfo.scaleY) + videoScaleInfo.offsetY)
                    }
                    VideoView.ScaleType.FIT_START -> {
                        Pair(videoX * videoScaleInfo.scaleX, videoY * videoScaleInfo.scaleY)
                    }
                    else -> {
                        Pair(videoX * videoScaleInfo.scaleX, videoY * videoScaleInfo.scaleY)
                    }
                }
                videoScaleInfo.screenX = screenX
                videoScaleInfo.screenY = screenY
                return videoScaleInfo
            }
        }
        return null
    }

    /**
     * 点击跳转体验应用 接入方点击结果回调
     */
    fun callAdClick(actionEntity: Int?, extraMsg: String?, customLandingPage: String? = null, useSchemeHandlerProxy: Boolean? = true) {
        // The scheme proxy is used only when the flag is exactly true, so null disables it. Unlike
        // onADClicked, the click result is not forwarded as an event.
        adInfo?.let {
            AdClickHandler.handleClick(ctx,
                adInfo!!,
                clickPos = actionEntity,
                useSchemeProxy = true == useSchemeHandlerProxy,
                clickExtra = extraMsg,
                extraParams = clickExtraParams(),
                customLandingPage=customLandingPage)
        } ?: CoreLog.error(TAG, "adInfo is null")
    }

    /** Launch state the click carries along: hot start, member level and request count. */
    private fun clickExtraParams(): HashMap<String, Any> = hashMapOf(
        "hot_start" to params.getBoolean("hot_start", false),
        "member_level" to params.getInt("member_level", 0).toLong(),
        "activity_group_id" to record.splashReqTimesInDay.toLong()
    )

    fun getPlayTrackHandler() = playTrackHandler
    fun setPlayTrackHandler(playTrackHandler: AdPlayTrackHandler?) {
        this.playTrackHandler = playTrackHandler
    }

    fun getMadPlayTrackHandler() = madPlayTrackHandler
    fun setMadPlayTrackHandler(madPlayTrackHandler: MadPlayTrackHandler?) {
        this.madPlayTrackHandler = madPlayTrackHandler
    }

    /**
     * Read and set by onVideoComplete to keep completion reporting single.
     */
    fun getTracked() = tracked

    fun setTracked(tracked: Boolean) {
        this.tracked = tracked
    }

    /**
     * Returns 0 until onVideoStart records a time.
     */
    fun getVideoStartTime() = videoStartTime

    fun setVideoStartTime(videoStartTime: Long) {
        this.videoStartTime = videoStartTime
    }

    /**
     * Does nothing without adInfo. Call it after the ad is chosen and before playback so
     * onVideoStart, ticks and completion have trackers. initActions fills the actions map that
     * onVideoComplete reads "complete" from.
     */
    fun initPlayTrackHandler() {
        adInfo?.let {
            playTrackHandler = AdPlayTrackHandler(it)
            madPlayTrackHandler = MadPlayTrackHandler(it)
            playTrackHandler?.initActions()
        }
    }

    /**
     * SPLASH_PLAYER_LINK is the oneshot type value isSplashPlayerLinkage accepts. AD_PARAM is the
     * extras key for tick, click and mute values.
     */
    companion object {
        private const val AD_PARAM = "param"
        private const val SPLASH_PLAYER_LINK = 4
        const val TAG = "MADBaseSplashAdapter"
    }
}
