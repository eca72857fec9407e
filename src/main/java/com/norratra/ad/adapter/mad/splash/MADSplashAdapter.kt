/*
 * Plugs a splash ad source into the shared SplashAdapter flow: it chooses an ad, shows it in a
 * container and reports what the user sees and does. An ad is chosen either by live selection
 * through the public fetchAdOnly overload or by fetchDefaultAd, the fallback. Both store adInfo,
 * convert it into adBean and build the play tracker. showAd then uses those fields to update
 * display counters, check that the material file exists and render through SplashViewManager. The
 * inner listener turns view callbacks into core ad events and reporting calls, and shares mutable
 * state with the adapter: videoStartTime, tracked, recordTime and isSelect.
 */
package com.norratra.ad.adapter.mad.splash

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.concurrent.ExecutorUtils as TaskExecutor
import com.norratra.ad.concurrent.ExecutorType as ThreadType
import com.norratra.ad.appcontext.AppUtils2 as AppContextHolder
import com.norratra.ad.util.FileUtils
import com.norratra.ad.common.util.ext.DensityUtil
import com.norratra.ad.common.video.VideoView2
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdEvent as CoreAdEvent
import com.norratra.ad.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.engine.ad.AdRequestCallback
import com.norratra.ad.engine.ad.track.AdClickHandler
import com.norratra.ad.engine.ad.track.PlayTrackHandler
import com.norratra.ad.engine.ad.track.dismiss.DismissType
import com.norratra.ad.engine.ad.track.exposure.ExposureTracker
import com.norratra.ad.engine.ad.track.model.ExposeParams
import com.norratra.ad.engine.ad.track.model.NegFeedbackReport
import com.norratra.ad.engine.ad.track.model.NegFeedbackType
import com.norratra.ad.engine.ad.track.report.ReportTracker
import com.norratra.ad.operation.external.TMEADManager
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.sdk.AdConfig
import com.norratra.ad.sdk.EventParams
import com.norratra.ad.sdk.env.RunMode
import com.norratra.ad.splash.data.SplashRecord
import com.norratra.ad.splash.data.config.SplashConfig
import com.norratra.ad.splash.data.fetch.SplashAdFetcher
import com.norratra.ad.splash.data.material.SplashMaterialManager
import com.norratra.ad.splash.data.material.SplashMaterialTask
import com.norratra.ad.splash.ui.view.manager.SplashEventListener
import com.norratra.ad.splash.ui.view.manager.SplashViewManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.tmead.core.track.mad.ExposeType
import com.norratra.ad.tmead.core.track.mad.MADReportManager
import com.norratra.ad.tmead.core.track.mad.ReportAction
import com.norratra.ad.tmead.core.track.mad.VideoSeeInfo

class MADSplashAdapter(context: Context, entry: AdNetworkEntry, params: EventParams) :
    SplashAdapter(context, entry, params) {

    companion object {
        const val TAG = "MADSplashAdapter"
        const val AD_PARAM = "param"
    }

    /**
     * Never reassigned here, so every duration below comes from a default SplashConfig's
     * exposureTime, counted in seconds and multiplied by 1000 to get milliseconds.
     */
    private var config = SplashConfig()
    private var adBean: AdBean? = null
    private var adInfo: AdInfo? = null
    /**
     * Starts at 64 until setSplashButtonGuideViewHeight replaces it, and is handed unchanged to
     * SplashViewManager in showAd.
     */
    private var buttonGuideViewHeight = 64
    /**
     * Set together with mLeftMargin by setPlatFromMargin and only read when showAdView positions
     * the ad.
     */
    private var mTopMargin = 0
    private var mLeftMargin = 0
    /** 是否已调用本地选单 */
    private var isSelect: Boolean = false

    /** 开屏展示次数记录 */
    private val record = SplashRecord()
    /** mad专有播放相关埋点 */
    private var playTrackHandler: PlayTrackHandler? = null
    /** 调用fetchAdOnly时传入，用于上报埋点 */
    private var recordTime: String? = null
    /** 视频开始播放时间 */
    private var videoStartTime: Long = 0
    /** 播放相关上报只执行一次 */
    private var tracked: Boolean = false

    /**
     * Registers the material manager and tags params with the platform before any fetch. The ad
     * manager starts only once per process, in test mode exactly when AdConfig.runMode is TEST.
     */
    override fun init() {
        SplashMaterialManager.init()
        params.putString("platform", "TME")
        val tmeAppId = adnEntry.appId
        if (!TMEADManager.isInited()) {
            TMEADManager.init(AppContextHolder.getContext(), AdConfig.runMode == RunMode.TEST, tmeAppId)
        }
    }

    /**
     * 设置平台间距
     */
    override fun setPlatFromMargin(topMargin: Int , leftMargin: Int){
        mTopMargin = topMargin
        mLeftMargin = leftMargin
    }

    override fun setPureSkipView(pureSkipView: View) {
        mPureSkipView = pureSkipView
    }

    /**
     * 设置预加载view
     */
    override fun setPreloadView(view: View) {
        mPreloadView = view
    }

    /**
     * 设置按钮引导view高度
     */
    override fun setSplashButtonGuideViewHeight(height: Int) {
        buttonGuideViewHeight = height
    }

    /**
     * 保留空方法，不提供该能力
     */
    override fun fetchAdOnly() {}

    /**
     * mad兜底广告拉取
     */
    fun fetchDefaultAd(): SplashShowType {
        Logger.i(TAG, "fetchDefaultAd")
        // A missing member_level counts as 0, and a null default ad ends the fetch with NO_AD
        // without touching adInfo.
        val defaultAdInfo = SplashAdFetcher.getDefaultAd(params.getInt("member_level", 0))
        if (defaultAdInfo == null) {
            Logger.i(TAG, "fetchDefaultAd 兜底广告为空")
            return SplashShowType.NO_AD
        }
        adInfo = defaultAdInfo
        // The conversion needs the pos id, uin and experiment_id. If it returns null, the method
        // gives NO_AD, but adInfo already holds the default ad.
        adBean = adInfo?.let { DensityUtil.toAdBean(it, adnEntry.tmePosId, params.getString("uin"), params.getValue("experiment_id")) }
        if (adBean == null) {
            Logger.i(TAG, "fetchDefaultAd 转换失败为空")
            return SplashShowType.NO_AD
        }
        // Runs only after adBean is known to be non-null, so the tracker is bound to the bean
        // being shown.
        initPlayTrackHandler()
        // Only a priority of exactly 0 gives MAD_P0. Any other value, or a missing base (null
        // priority), falls to MAD_OTHER.
        return if (adInfo?.base?.priority == 0) {
            SplashShowType.MAD_P0
        } else {
            SplashShowType.MAD_OTHER
        }
    }

    override fun setNeedSplashButtonGuideView(needGuideView: Boolean) {}

    /**
     * 以下接口保留空方法，不提供该能力
     */
    override fun setVideoView(videoView: VideoView2?, needUseCustomVideoSize: Boolean) {
    }

    override fun setNeedUseCustomFloatViewPosition(needUseCustomFloatViewPosition: Boolean) {
    }

    override fun setFetchDelay(fetchDelay: Int) {
    }

    override fun setTags(tags: MutableMap<String, String>) {
    }

    override fun reportNoUseSplashReason(reason: Int) {
    }

    override fun setVolumeIconMargin(marginTop: Int, marginRight: Int) {
    }

    override fun setVolumeIconEasterEggMargin(marginBottom: Int, marginEnd: Int) {
    }

    /**
     * 实时选单
     * */
    private fun fetchAdOnly(
        memberLevel: Int,
        uin: String,
        recordTime: Long?,
        hotStart: Boolean?,
        adRequestCallback: AdRequestCallback
    ) {
        // Kotlin turns a null Long into the text "null", and onAdSkip later sends this string as
        // sspUnionId.
        this.recordTime = recordTime.toString()
        // Marks that a selection was made. showAd only logs when this is false and then clears it
        // again.
        isSelect = true
        SplashAdFetcher.selectAd(
            userLevel = memberLevel,
            uin = uin,
            recordTime = recordTime,
            hotStart = hotStart,
            targetPosId = adnEntry.tmePosId,
            adRequestCallback = adRequestCallback
        )
    }

    /**
     * 实时选单
     * */
    fun fetchAdOnly(
        recordTime: Long,
        callback: ValueCallback<SplashShowType>
    ) {
        // Fills the private overload from params: member level defaults to 0, uin to an empty
        // string, and hot_start is passed through as read.
        fetchAdOnly(
            params.getInt("member_level", 0),
            params.getString("uin", ""),
            recordTime,
            params.getBoolean("hot_start"),
            object : AdRequestCallback {
                override fun onResponse(
                    showAMS: Boolean,
                    adResponse: AdInfo?,
                    errorMsg: String
                ) {
                    Logger.i(TAG, " 选单成功返回数据 showAMS:$showAMS  ${adResponse?.base?.cl} ${adResponse?.ui?.txt}")
                    // showAMS wins even when adResponse is non-null, so the AMS type is delivered
                    // and adInfo is left as it was.
                    if (showAMS) {
                        callback.onReceiveValue(SplashShowType.AMS)
                    } else if (adResponse != null) {
                        // 判断广告类型
                        adInfo = adResponse
                        // Unlike fetchDefaultAd, a null conversion here does not change the
                        // result. The callback still gets MAD_P0 or MAD_OTHER from adInfo's
                        // priority.
                        adBean = adInfo?.let { DensityUtil.toAdBean(it, adnEntry.tmePosId, params.getString("uin"), params.getValue("experiment_id")) }
                        val priority = adInfo?.base?.priority
                        if (priority == 0) {
                            callback.onReceiveValue(SplashShowType.MAD_P0)
                        } else {
                            callback.onReceiveValue(SplashShowType.MAD_OTHER)
                        }
                        // Rebuilds the play tracker for the bean just stored.
                        initPlayTrackHandler()
                    } else {
                        callback.onReceiveValue(SplashShowType.NO_AD)
                    }
                }
            }
        )
    }

    override fun showAd(container: ViewGroup) {
        if (!isSelect) {
            Logger.i(TAG, "showAd 先调用本地选单 再调用展示")
        }
        // The SHOW report is sent before the material-file check below, so it goes out even when
        // that check aborts the display.
        adBean?.let { adBean ->
            MADReportManager.reportEvent(adBean = adBean, reportAction = ReportAction.SHOW, hotStart = params.getBoolean("hot_start", false))
        }
        // Cleared on every call, so a second showAd without a new selection logs the reminder
        // again.
        isSelect = false
        adInfo?.let {
            // 更新广告开屏触发的展现次数，展现时间
            it.showTimes = it.showTimes + 1
            // The first display fills firstShowTime. Each later display only moves lastShowTime,
            // so firstShowTime keeps its original value. For example, showTimes goes 0→1 with
            // firstShowTime set, then 1→2 with lastShowTime set.
            if (it.firstShowTime == 0L) {
                it.firstShowTime = System.currentTimeMillis()
            } else {
                it.lastShowTime = System.currentTimeMillis()
            }

            Logger.i("SplashMaterialManager", "showSplash 更新展示时间${it.lastShowTime}")
            Logger.i("SplashMaterialManager", "showSplash 更新展示次数${it.showTimes}")
            // Saves the updated counters on the IO executor so the display path does not wait on
            // storage.
            TaskExecutor.execute(ThreadType.IO, SplashMaterialTask(it))
        } ?: run {
            Logger.i(TAG, "showAd 没广告")
        }

        // 将adInfo转换为view所需要的数据结构
        val splashAdBean = covertToSplashBean(adInfo)
        // Built before the file check, so a missing file drops this manager without showing
        // anything.
        val viewManager = SplashViewManager(
            context = context,
            adBean = splashAdBean,
            clickLink = adInfo?.base?.cl ?: "",
            container = container,
            skipView = mSkipView,
            floatView = mFloatView,
            adLogoView = mAdLogoView,
            adLogoViewParams = adLogoViewParams,
            buttonGuideViewHeight = buttonGuideViewHeight,
            splashEventListener = MADSplashEventListener(),
            preloadView = mPreloadView
        )
        // The ad counts as video only when ui.videoUrl is present and non-empty. Otherwise the
        // image path is what matters.
        val isVideo = adInfo?.ui?.videoUrl?.isNotEmpty() == true
        val resourceUrl = adInfo?.resourceUrl ?: ""
        // The material is looked up from resourceUrl. A missing file reports a fail event with
        // code -1 and returns before any view or exposure report.
        if (!FileUtils.fileExists(FileUtils.getOperationFilePath(resourceUrl))) {
            mAdListener?.onAdEvent(CoreAdEvent.fail(-1, "文件不存在").toModel())
            Logger.i(TAG, "showAd 展示时文件不存在")
            return
        }
        Logger.i(TAG, "showAd 展示时文件存在")
        // 图片路径
        val imagePath = FileUtils.getOperationFilePath(adInfo?.ui?.img ?: "")
        // 视频路径
        val videoPath = FileUtils.getOperationFilePath(adInfo?.ui?.videoUrl ?: "")
        // Both paths are passed, and isVideo decides which one the view manager uses. The margins
        // are those stored by setPlatFromMargin.
        viewManager.showAdView(isVideo, imagePath, videoPath, mTopMargin, mLeftMargin)

        // 曝光上报
        adBean?.let { bean ->
            MADReportManager.reportExpose(
                adBean = bean,
                exposeParams = ExposeParams(exposeType = ExposeType.LOOSE, time = 0, rate = 1),
                hotStart = params.getBoolean("hot_start", false)
            )
        }
    }

    /**
     * 初始化播放埋点
     */
    private fun initPlayTrackHandler() {
        // Replaced only when adBean exists. With a null bean, the previous tracker, if any, stays.
        adBean?.let { bean -> playTrackHandler = PlayTrackHandler(bean) }
        // Binds the first creative element whose elementType is 3. Later matching elements are
        // ignored.
        adBean?.creative?.elements?.firstOrNull { it.elementType == 3 }?.let { element ->
            playTrackHandler?.bindElement(element)
        }
    }

    /**
     * Display settings such as exposure time, mute, preload, skip time and app logo come from
     * config. Button text, logo text and all-area-click come from the ad's ui, defaulting to empty
     * or 0 when absent.
     */
    private fun covertToSplashBean(adInfo: AdInfo?): SplashAdBean {
        return SplashAdBean().apply {
            this.exposureTime = config.exposureTime
            this.buttonText = adInfo?.ui?.buttonTxt ?: ""
            this.isMutePlay = config.mutePlay
            this.allAreaClick = adInfo?.ui?.isAllAreaClick ?: 0
            this.adLogoText = adInfo?.ui?.iconText
            this.showWifiPreload = config.showWifiPreload
            this.showSkipTime = config.showSkipTime
            this.needShowAppLogo = config.needShowAppLogo
        }
    }

    /**
     * An inner class, so each callback reads and writes the adapter's current adInfo, adBean,
     * tracker and timing fields.
     */
    private inner class MADSplashEventListener : SplashEventListener {
        override fun onAdPresent() {
            Logger.i(TAG, "onADPresent: ")
            // Counts a display in SplashRecord when the view reports the ad as presented, before
            // forwarding the event.
            record.updateOperateShowTimes()
            onAdEvent(CoreAdEvent.newBuilder(2).build().toModel())
        }

        override fun onADDismissed(closeType: Int) {
            Logger.i(TAG, "onADDismissed: ")
            onAdEvent(CoreAdEvent.newBuilder(1).build().toModel())
            // Maps the view's close code: 3 becomes CLICK_AD, 2 becomes OTHER, and any other value
            // keeps DEFAULT.
            var dismissType = DismissType.DEFAULT.value
            when (closeType) {
                3 -> {
                    dismissType = DismissType.CLICK_AD.value
                }
                2 -> {
                    dismissType = DismissType.OTHER.value
                }
            }
            // Dismissal also finishes video tracking, and the tracked flag keeps that from
            // reporting twice.
            onVideoComplete(dismissType)
        }

        override fun onAdClicked() {
            Logger.i(TAG, "onADClicked: ")
            onAdEvent(CoreAdEvent.newBuilder(7).build().toModel())
            // The click sends two events, the second carrying 1 under AD_PARAM, before handing the
            // bean to the click handler with the guide enabled.
            onAdEvent(CoreAdEvent.newBuilder(9).putData(AD_PARAM, 1).build().toModel())
            // 点击处理
            adBean?.let { bean ->
                AdClickHandler.handleClick(
                    ctx = context,
                    adBean = bean,
                    isShowGuide = true,
                    isSplashAd = true,
                    hotStart = params.getBoolean("hot_start", false)
                )
            }
        }

        override fun onAdExposure() {
            Logger.i(TAG, "onADExposure: ")
            adBean?.let { bean ->
                ExposureTracker.trackExposure(bean, null)
                // The strict exposure report (1000 time, rate 50) follows the loose one sent by
                // showAd with time 0 and rate 1.
                MADReportManager.reportExpose(
                    adBean = bean,
                    exposeParams = ExposeParams(exposeType = ExposeType.STRICT, time = 1000, rate = 50),
                    hotStart = params.getBoolean("hot_start", false)
                )
            }
            onAdEvent(CoreAdEvent.newBuilder(5).build().toModel())
        }

        override fun onAdTick(time: Int) {
            Logger.i(TAG, "onADTick: $time")
            onAdEvent(CoreAdEvent.newBuilder(3).putData(AD_PARAM, time.toLong()).build().toModel())
            // 播放进度上报
            adBean?.let { bean ->
                if ((DensityUtil.isVideoAd(bean)).not()) {
                    return@let
                }
                // tick time is taken as milliseconds remaining. For exposureTime 5, duration is
                // 5000, a tick of 2000 gives playPosition 3000 and playRate 60. exposureTime must
                // be above 0 or the integer division throws.
                val duration = config.exposureTime * 1000
                val playPosition = duration - time
                val playRate = (playPosition * 100) / duration
                playTrackHandler?.onPlayProgress(playPosition = playPosition, playRate = playRate)
            }
        }

        /**
         * 记录视频开始播放时间，用于计算播放时长
         */
        override fun onVideoStart() {
            Logger.d(TAG, "onVideoStart")
            // Stored before the video check, using the monotonic clock, so that onVideoComplete
            // can measure elapsed play time.
            videoStartTime = SystemClock.elapsedRealtime()
            // 播放开始上报
            adBean?.let { bean ->
                if ((DensityUtil.isVideoAd(bean)).not()) {
                    return@let
                }
                playTrackHandler?.onPlayStart()
            }
        }

        override fun onVideoComplete(dismissType: Int) {
            Logger.d(TAG, "onVideoComplete")
            // 视频播放耗时
            val videoPlayTime =
                if (videoStartTime > 0) {
                    (SystemClock.elapsedRealtime() - videoStartTime).toInt()
                } else {
                    // Without a recorded start, the full configured duration is assumed, for
                    // example 5000 ms when exposureTime is 5.
                    config.exposureTime * 1000
                }

            adBean?.let { bean ->
                if (DensityUtil.isVideoAd(bean).not() || tracked) {
                    return@let
                }
                tracked = true
                playTrackHandler?.onPlayComplete(playTime = videoPlayTime)
                reportMADVideoSeeTime(videoPlayTime = videoPlayTime, dismissType = dismissType)
            }
        }

        override fun onAdSkip() {
            Logger.i(TAG, "onAdSkip: ")
            onAdEvent(CoreAdEvent.newBuilder(4).build().toModel())
            adBean?.let { bean ->
                ExposureTracker.trackAction(adBean = bean, exposureType = "skip")
                MADReportManager.reportNegFeedback(
                    adBean = bean,
                    reportInfo = NegFeedbackReport(NegFeedbackType.SKIP),
                    hotStart = params.getBoolean("hot_start", false)
                )
            }
            // 负反馈上报
            ReportTracker.report(
                reportScene = ReportTracker.ReportScene.NFB,
                sspUnionId = recordTime.toString(),
                mp = params.getString("uin", ""),
                rt = 32.toString(),
                cl = adInfo?.base?.cl,
                sspReportInfo = adInfo?.report?.ticket,
                posId = adnEntry.tmePosId
            )
        }
    }

    private fun reportMADVideoSeeTime(videoPlayTime: Int, dismissType: Int) {
        // Returns when the ad has no video url, even if DensityUtil classed the bean as video.
        if (adInfo?.ui?.videoUrl.isNullOrEmpty()) {
            return
        }
        VideoSeeInfo().apply {
            videoBeginTime = 0
            videoEndTime = videoPlayTime
            videoBeginFrame = 1
            // A play within 500 ms of the full duration counts as reaching the end frame. With
            // exposureTime 5, a play time of 4600 gives 1 and 4500 gives 0.
            videoEndFrame = if (videoPlayTime > config.exposureTime * 1000 - 500) 1 else 0
            videoPlayPosition = 0
            videoPlayType = 11
            videoEndType = dismissType
            videoPlayError = 0
            videoDuration = config.exposureTime * 1000
            videoPlayDuration = videoPlayTime
            videoReplayCount = 0
            // adBean!! holds because this is only called from inside onVideoComplete's adBean?.let
            // block.
            MADReportManager.reportVideoSeeTime(adBean!!, this, hotStart = params.getBoolean("hot_start", false))
        }
    }
}
