/*
 * Combines a MAD splash adapter and an AMS splash adapter behind one SplashAdapter, so the host
 * deals with a single splash source. Layout, view and tag setters go to both inner adapters, while
 * join-ad and oneshot cover calls go to AMS only. A fetch arms a timeout and then lets MAD pick
 * the splash type. An AMS pick starts an AMS fetch, whose TGSplashAdListener callbacks finish the
 * selection and fall back to MAD's default ad when AMS has none; a MAD pick or a no-ad result ends
 * the selection at once. The chosen type is stored in splashShowType, announced to the host
 * listener as an AdEvent, and read later by showAd to decide which inner adapter draws. The
 * timeout flag and recordTime are shared by the callbacks, the timeout runnable and the reports,
 * so init must run before fetchAdOnly, and fetchAdOnly before showAd.
 */
package com.norratra.ad.adapter.madams.splash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.TGSplashAdListener
import com.norratra.ad.adapter.ams.AMSSplashAdapter
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.adapter.mad.splash.MADSplashAdapter
import com.norratra.ad.api.AdEventListener
import com.norratra.ad.api.EventParams
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.concurrent.ExecutorUtils as TaskExecutor
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.media.video.VideoView2
import com.norratra.ad.operation.splash.OperationSplashRecord
import com.norratra.ad.operation.splash.SplashRecordType
import com.norratra.ad.operation.splash.config.OperationSplashConfig
import com.norratra.ad.tmead.core.track.mad.ActionCause
import com.norratra.ad.tmead.core.track.mad.ExposeType
import com.norratra.ad.tmead.core.track.mad.MADReportManager
import com.norratra.ad.tmead.core.track.mad.ReportAction
import com.norratra.ad.tracking.report.splash.loss.TrackReport
import com.norratra.ad.tracking.report.splash.loss.TrackReporter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 运营开屏广告适配器
 *
 */
class OperationSplashAdapter(context: Context, entry: AdNetworkEntry, params: EventParams) :
    SplashAdapter(context, entry, params) {

    /** 开屏展现类型  */
    @Volatile
    var splashShowType: SplashShowType = SplashShowType.NO_AD

    /** MAD开屏广告 */
    private val madSplashAdapter = MADSplashAdapter(
        context, AdNetworkEntry(
            "MAD", adnEntry.appId, adnEntry.tmePosId, true, 0, 0
        ), params
    )

    /** AMS开屏广告 */
    private val amsSplashAdapter = AMSSplashAdapter(
        context, AdNetworkEntry(
            "AMS", adnEntry.appId, adnEntry.placementId, true, 0, 0
        ), params
    )

    /** 超时时间  */
    private var mFetchDelay: Int = 0

    /**
     * Only the AMS adapter is asked; the MAD adapter is not consulted for join ads.
     */
    fun isJoinAd() = amsSplashAdapter.isJoinAd

    fun exposureJoinAd(view: View, gap: Long) {
        amsSplashAdapter.exposureJoinAd(view, gap)
    }

    /**
     * Both inner adapters are initialised before their listeners are attached. The listeners must
     * be in place before fetchAdOnly, because the selection result reaches this class only through
     * MadAdListener, AmsSplashListener and the fetchAdOnly callback. Creating
     * operationSplashConfig here means startTimeout falls back to its built-in defaults if a fetch
     * runs before init.
     */
    override fun init() {
        madSplashAdapter.init()
        amsSplashAdapter.init()

        madSplashAdapter.setAdListener(MadAdListener())
        amsSplashAdapter.setTgSplashAdListener(AmsSplashListener())
        operationSplashConfig = OperationSplashConfig()
    }

    /**
     * 设置开屏logo区域的布局参数
     *
     * @param adLogoViewParams logo区域布局参数
     */
    override fun setAdLogoLayoutParams(adLogoViewParams: FrameLayout.LayoutParams) {
        // Each setter below hands the same object to both inner adapters, so whichever one showAd
        // later chooses already has it.
        amsSplashAdapter.setAdLogoLayoutParams(adLogoViewParams)
        madSplashAdapter.setAdLogoLayoutParams(adLogoViewParams)
    }

    /**
     * 设置开屏logo view
     *
     * @param adLogoView 开屏logo view
     */
    override fun setAdLogoView(adLogoView: View) {
        amsSplashAdapter.setAdLogoView(adLogoView)
        madSplashAdapter.setAdLogoView(adLogoView)
    }

    /**
     * 设置广告素材的边距
     *
     * @param platFromMarginTop  广告素材需要添加的上边距
     * @param platFromMarginLeft 广告素材需要添加的左边距
     */
    override fun setPlatFromMargin(platFromMarginTop: Int, platFromMarginLeft: Int) {
        amsSplashAdapter.setPlatFromMargin(platFromMarginTop, platFromMarginLeft)
        madSplashAdapter.setPlatFromMargin(platFromMarginTop, platFromMarginLeft)
    }

    /**
     * 指定预加载显示view
     *
     * @param view 预加载view
     */
    override fun setPreloadView(view: View) {
        amsSplashAdapter.setPreloadView(view)
        madSplashAdapter.setPreloadView(view)
    }

    /**
     * 指定纯倒计时view
     *
     * @param pureSkipView 纯倒计时view
     */
    override fun setPureSkipView(pureSkipView: View) {
        amsSplashAdapter.setPureSkipView(pureSkipView)
        madSplashAdapter.setPureSkipView(pureSkipView)
    }

    /**
     * 设置跳过view
     *
     * @param skipView 跳过倒计时view
     */
    override fun setSkipView(skipView: View) {
        amsSplashAdapter.setSkipView(skipView)
        madSplashAdapter.setSkipView(skipView)
    }

    /**
     * 设置是否需要开屏滑动引导
     *
     * @param mNeedSplashButtonGuideView 是否需要开屏滑动引导
     */
    override fun setNeedSplashButtonGuideView(mNeedSplashButtonGuideView: Boolean) {
        amsSplashAdapter.setNeedSplashButtonGuideView(mNeedSplashButtonGuideView)
        madSplashAdapter.setNeedSplashButtonGuideView(mNeedSplashButtonGuideView)
    }

    /**
     * 设置滑动引导的高度
     *
     * @param height 高度
     */
    override fun setSplashButtonGuideViewHeight(height: Int) {
        amsSplashAdapter.setSplashButtonGuideViewHeight(height)
        madSplashAdapter.setSplashButtonGuideViewHeight(height)
    }

    /**
     * 设置打点标签
     *
     * @param tags 打点map
     */
    override fun setTags(tags: MutableMap<String, String>) {
        amsSplashAdapter.setTags(tags)
        madSplashAdapter.setTags(tags)
    }

    /**
     * 设置视频视图
     *
     * @param videoView 视频视图
     * @param autoPlay 自动播放
     */
    override fun setVideoView(videoView: VideoView2?, autoPlay: Boolean) {
        // A null videoView is passed through as is to both adapters.
        amsSplashAdapter.setVideoView(videoView, autoPlay)
        madSplashAdapter.setVideoView(videoView, autoPlay)
    }

    /**
     * 设置音量icon位置
     *
     * @param volumeIconTopMargin  需要添加的上边距
     * @param volumeIconLeftMargin 需要添加的左边距
     */
    override fun setVolumeIconMargin(volumeIconTopMargin: Int, volumeIconLeftMargin: Int) {
        amsSplashAdapter.setVolumeIconMargin(volumeIconTopMargin, volumeIconLeftMargin)
        madSplashAdapter.setVolumeIconMargin(volumeIconTopMargin, volumeIconLeftMargin)
    }

    /**
     * 设置音量彩蛋icon位置
     *
     * @param volumeIconTopMargin  需要添加的上边距
     * @param volumeIconLeftMargin 需要添加的左边距
     */
    override fun setVolumeIconEasterEggMargin(volumeIconTopMargin: Int, volumeIconLeftMargin: Int) {
        amsSplashAdapter.setVolumeIconEasterEggMargin(volumeIconTopMargin, volumeIconLeftMargin)
        madSplashAdapter.setVolumeIconEasterEggMargin(volumeIconTopMargin, volumeIconLeftMargin)
    }

    /**
     * 设置是否需要自定义开屏浮层的位置
     *
     * @param isNeedCustomFloatViewPosition 是否需要 true 需要，false 不需要
     */
    override fun setNeedUseCustomFloatViewPosition(isNeedCustomFloatViewPosition: Boolean) {
        amsSplashAdapter.setNeedUseCustomFloatViewPosition(isNeedCustomFloatViewPosition)
        madSplashAdapter.setNeedUseCustomFloatViewPosition(isNeedCustomFloatViewPosition)
    }

    /**
     * 设置自定义浮层view
     *
     * @param floatView  浮层view
     */
    override fun setFloatView(floatView: View) {
        amsSplashAdapter.setFloatView(floatView)
        madSplashAdapter.setFloatView(floatView)
    }

    /**
     * 设置加载广告的超时时间，为0时使用5000
     *
     * @param fetchDelay 开屏加载广告的超时时间
     */
    override fun setFetchDelay(fetchDelay: Int) {
        // Zero is replaced by 5000 before forwarding, and any other value, negatives included,
        // passes through. For example, setFetchDelay(0) gives both adapters 5000, and
        // setFetchDelay(3000) gives them 3000. This class only logs mFetchDelay; its own timer
        // length comes from startTimeout.
        mFetchDelay = if (fetchDelay == 0) 5000 else fetchDelay
        amsSplashAdapter.setFetchDelay(mFetchDelay)
        madSplashAdapter.setFetchDelay(mFetchDelay)
    }

    /**
     * Only the AMS adapter receives the code.
     */
    fun reportJoinAdCost(code: Int) {
        amsSplashAdapter.reportJoinAdCost(code)
    }

    /**
     * 当不使用开屏时传入原因进行上报
     *
     * @param reason 不使用开屏的原因
     *
     */
    override fun reportNoUseSplashReason(reason: Int) {
        madSplashAdapter.reportNoUseSplashReason(reason)
        amsSplashAdapter.reportNoUseSplashReason(reason)
    }

    /**
     * 在指定容器上展示广告
     *
     * @param container 广告容器
     */
    override fun showAd(container: ViewGroup) {
        // Dispatches on the type stored by the last fetch. With NO_AD, the value fetchAdOnly
        // resets to, the call only logs and falls into the empty else branch.
        Logger.d(TAG, "showAd 展示")
        if (splashShowType == SplashShowType.NO_AD) {
            Logger.d(TAG, "调了展示接口但是目前没有广告")
        }
        when (splashShowType) {
            SplashShowType.AMS -> {
                // 开损 上报展示打点
                reportAMSShowAd()
                // The show report is issued on the calling thread before triggerShowAd is posted,
                // so the report always precedes the actual show.
                TaskExecutor.post {
                    amsSplashAdapter.triggerShowAd(container)
                }
            }
            // Both MAD types share one show path and differ only in which counter
            // OperationSplashRecord gets.
            SplashShowType.MAD_P0, SplashShowType.MAD_OTHER -> {
                // 开损 上报展示打点
                reportTMEShowAd()
                TaskExecutor.post {
                    // 开屏 触发展示动作
                    madSplashAdapter.triggerShowAd(container)
                }
                //加入MAD展示计数
                if (splashShowType == SplashShowType.MAD_P0) {
                    // The count is written right after posting, so it is recorded even before the
                    // posted triggerShowAd has run.
                    operationSplashRecord.record(SplashRecordType.PO)
                } else {
                    operationSplashRecord.record(SplashRecordType.OTHER)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The flag is cleared before the timer is armed, so answers for this fetch are not dropped by
     * a timeout left over from an earlier fetch.
     */
    override fun fetchAdOnly() {
        timeout.set(false)
        startTimeout()
        reportFetchAd()
        Logger.d(TAG, "超时时间: $mFetchDelay")
        // Reset to NO_AD so that a showAd call made before selection finishes does nothing.
        splashShowType = SplashShowType.NO_AD
        // recordTime marks this fetch: every later cost log and track report uses it. For example,
        // a callback at recordTime + 850 logs cost:850.
        recordTime = System.currentTimeMillis()
        TrackReporter.reportStep(
            TrackReport.Step.START, null, recordTime, params.getString("uin", ""), null, tmePosId.toString()
        )
        //先由MAD选择广告类型，再根据结果决定后续流程
        madSplashAdapter.fetchAdOnly(recordTime, ValueCallback { splashType ->
            if (timeout.get()) {
                // Once the timer has fired, the MAD answer is dropped entirely, including its
                // select report, because timeoutRunnable has already notified the host.
                Logger.d(TAG, "已超时返回")
                return@ValueCallback
            }
            Logger.d(TAG, "fetchAdOnly cost:" + (System.currentTimeMillis() - recordTime))
            reportFetchAdReceive(splashType)
            // MAD's answer decides the flow. AMS starts a second fetch and leaves the timer
            // running, so AMS must answer through onADFetch or onNoAD before the timeout fires.
            // NO_AD and the MAD types end the selection here by cancelling the timer, storing the
            // type and notifying the host.
            when (splashType) {
                SplashShowType.AMS -> {
                    //选中AMS
                    Logger.d(TAG, "fetchAdOnly AMS ")
                    // splashShowType stays NO_AD here; it becomes AMS only in
                    // AmsSplashListener.onADFetch.
                    amsSplashAdapter.fetchAdOnly()
                    TrackReporter.reportStep(TrackReport.Step.AMS_START, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
                }
                SplashShowType.NO_AD -> {
                    //停止timeout
                    TaskExecutor.removeCallbacks(timeoutRunnable)
                    splashShowType = splashType
                    Logger.d(TAG, "fetchAdOnly NO_AD ")
                    // The no-ad result uses the same event code 8 as timeoutRunnable, but it
                    // carries its data under the param key rather than reason.
                    mAdListener?.onAdEvent(
                        AdEvent.newBuilder(8).putData("param", "timeout")
                            .build()
                    )
                }
                else -> {
                    //停止timeout
                    TaskExecutor.removeCallbacks(timeoutRunnable)
                    splashShowType = splashType
                    Logger.d(TAG, "fetchAdOnly MAD")
                    // The event carries the enum name, for example "MAD_P0" or "MAD_OTHER".
                    mAdListener?.onAdEvent(
                        AdEvent.newBuilder(6).putData("param", splashType.name).build()
                    )
                }
            }

        })
    }

    /**
     * The cover image, its path and its URL all come from the AMS adapter, and each may be null.
     */
    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? {
        return amsSplashAdapter.getOneshotCoverImage(options)
    }

    fun getOneshotCoverImagePath(): String? {
        return amsSplashAdapter.getOneshotCoverImagePath()
    }

    fun getOneshotCoverImageUrl(): String? {
        return amsSplashAdapter.getOneshotCoverImageUrl()
    }

    /**
     * Counts MAD splashes shown, split by showAd into P0 and other.
     */
    private val operationSplashRecord = OperationSplashRecord()

    /**
     * Set true by timeoutRunnable and cleared at each fetch start. The MAD fetch callback and
     * onADFetch check it to ignore answers that arrive after the timeout. Being atomic, a write
     * made on one thread is seen by callbacks on another.
     */
    private var timeout = AtomicBoolean(false)

    /**
     * Null until init runs; startTimeout reads its hot-start and cold-start timeouts.
     */
    private var operationSplashConfig: OperationSplashConfig? = null

    /**
     * Start time of the current fetch in epoch milliseconds, and zero before the first fetch.
     */
    private var recordTime: Long = 0

    /**
     * Every MAD event reaches the host unchanged. Unlike the AMS listener, this one adds no
     * reporting of its own.
     */
    inner class MadAdListener : AdEventListener {
        override fun onAdEvent(adEvent: AdEvent) {
            Logger.d(TAG, "onAdEvent ${adEvent.event}")
            mAdListener?.onAdEvent(adEvent)
        }
    }

    /**
     * Translates AMS callbacks into host AdEvents, using codes 7, 1, 5, 6, 2, 4 and 3. For click,
     * exposure, present and skip it also sends the MAD and track reports.
     */
    inner class AmsSplashListener : TGSplashAdListener {
        override fun onADClicked() {
            Logger.d(TAG, "AMSSplashListener onADClicked ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(7).build())
            reportAmsClick()

        }

        override fun onADDismissed() {
            Logger.d(TAG, "AMSSplashListener onADDismissed ")
            mAdListener?.onAdEvent(AdEvent.newBuilder(1).build())
        }

        override fun onADExposure() {
            Logger.d(TAG, "AMSSplashListener onADExposure ")
            // onADExposure reports a strict exposure and onADPresent a loose one, both through
            // reportAMSExpose.
            reportAMSExpose(true)
            mAdListener?.onAdEvent(AdEvent.newBuilder(5).build())
        }

        /**
         * The timer is cancelled first so it cannot fire while the fetch is handled. If the timer
         * has already fired, the result is ignored and splashShowType keeps its earlier value.
         * Otherwise the type becomes AMS and event 6 carries "AMS".
         */
        override fun onADFetch() {
            //停止timeout
            TaskExecutor.removeCallbacks(timeoutRunnable)
            if (timeout.get()) {
                Logger.d(TAG, "已超时返回")
                return
            }
            Logger.d(TAG, "AMSSplashListener onADFetch ")
            splashShowType = SplashShowType.AMS
            mAdListener?.onAdEvent(
                AdEvent.newBuilder(6).putData("param", splashShowType.name).build()
            )
            TrackReporter.reportStep(TrackReport.Step.SELECT_AMS, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
        }

        override fun onADPresent() {
            Logger.d(TAG, "AMSSplashListener onADPresent ")
            reportAMSExpose(false)
            mAdListener?.onAdEvent(AdEvent.newBuilder(2).build())
        }

        override fun onADSkip() {
            Logger.d(TAG, "AMSSplashListener onADSkip ")
            reportAMSSkip()
            mAdListener?.onAdEvent(AdEvent.newBuilder(4).build())
        }

        override fun onADTick(millisUntilFinished: Long) {
            Logger.d(TAG, "AMSSplashListener onADTick ")
            // The remaining milliseconds are passed on under the param key. For example, 2000 is
            // passed when two seconds remain.
            mAdListener?.onAdEvent(AdEvent.newBuilder(3).putData("param", millisUntilFinished).build())
        }

        /**
         * AMS无广告时回退到MAD兜底广告
         */
        override fun onNoAD(adError: AdError?) {
            Logger.d(TAG, "ams onNoAD ${adError?.errorMsg}")
            TrackReporter.reportStep(TrackReport.Step.SELECT_FIRST, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
            // fetchDefaultAd returns the type directly. MAD_P0 and MAD_OTHER each add their own
            // step on top of the SELECT_FIRST step already reported.
            val fetchDefaultAdResult = madSplashAdapter.fetchDefaultAd()
            Logger.d(TAG, "onNoAD 兜底选择广告类型：$fetchDefaultAdResult ")
            // On a MAD fallback the timeout is cancelled here, before event 6 is raised.
            if (fetchDefaultAdResult !=  SplashShowType.NO_AD) {
                //停止timeout
                TaskExecutor.removeCallbacks(timeoutRunnable)
                splashShowType = fetchDefaultAdResult
                if(fetchDefaultAdResult == SplashShowType.MAD_P0){
                    TrackReporter.reportStep(TrackReport.Step.SELECT_FIRST_P0, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
                }else if(fetchDefaultAdResult == SplashShowType.MAD_OTHER){
                    TrackReporter.reportStep(TrackReport.Step.SELECT_FIRST_OTHER, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
                }
                mAdListener?.onAdEvent(
                    AdEvent.newBuilder(6).putData("param", fetchDefaultAdResult.name).build()
                )
            } else {
                //停止timeout
                TaskExecutor.removeCallbacks(timeoutRunnable)
                // With no fallback ad, the host gets event 8 with no data at all, unlike the
                // timeout and MAD no-ad paths.
                splashShowType = SplashShowType.NO_AD
                TrackReporter.reportStep(TrackReport.Step.NO_ADS, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
                mAdListener?.onAdEvent(AdEvent.newBuilder(8).build())
            }
            // AMS_NO_AD is reported for both outcomes, after the selection steps.
            TrackReporter.reportStep(TrackReport.Step.AMS_NO_AD, null, recordTime, params.getString("uin", ""), null, tmePosId.toString())
        }

    }

    /**
     * Parses the AMS placement id on every access. A non-numeric id such as "abc" logs the error
     * and yields 0, so the MAD reports then carry 0.
     */
    private val amsPosId: Long
        get() {
            var placementId: Long = 0
            try {
                placementId = adnEntry.placementId.toLong()
            } catch (e: NumberFormatException) {
                Logger.d(TAG, "reportFetchAdReceive error:${e.message}")
            }

            return placementId
        }

    /**
     * Parses the TME position id the same way, falling back to 0. It is used by the select reports
     * and as the last argument of every track report.
     */
    private val tmePosId: Long
        get() {
            var tmePosId: Long = 0
            try {
                tmePosId = adnEntry.tmePosId.toLong()
            } catch (e: NumberFormatException) {
                Logger.d(TAG, "reportFetchAdReceive error:${e.message}")
            }

            return tmePosId
        }

    /**
     * isStrict picks STRICT or LOOSE for the MAD report and EXPO_STRICT or EXPO_LOOSE for the
     * track report, so each call reports to both sinks once.
     */
    private fun reportAMSExpose(isStrict: Boolean) {
        Logger.d(TAG, "reportAMSExpose isStrict:$isStrict")
        val exposeType = if (isStrict) ExposeType.STRICT else ExposeType.LOOSE
        MADReportManager.reportSimpleEvent(
            ReportAction.EXPOSE,
            amsPosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            null,
            exposeType,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        //开损打点
        TrackReport.report(
            if (isStrict) TrackReport.Action.EXPO_STRICT else TrackReport.Action.EXPO_LOOSE,
            null, null, recordTime.toString(),  params.getString("uin", ""), null,null,  32L.toString(),null,null,  tmePosId.toString()
        )
    }


    /**
     * Called by showAd before the AMS show is posted. Its track report passes 32 in the position
     * where reportTMEShowAd passes 8, which is how the two show reports differ.
     */
    private fun reportAMSShowAd() {
        Logger.d(TAG, "reportAMSShowAd ")
        MADReportManager.reportSimpleEvent(
            ReportAction.SHOW,
            amsPosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            null,
            null,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        //开损打点
        TrackReport.report(
            TrackReport.Action.SHOW, null, null, recordTime.toString(),  params.getString("uin", ""), null,null,  32L.toString(),null,null,  tmePosId.toString()
        )
    }

    /**
     * A skip is reported as negative feedback with cause NFB_SKIP, and as the NFB track action.
     */
    private fun reportAMSSkip() {
        Logger.d(TAG, "reportAMSSkip")
        MADReportManager.reportSimpleEvent(
            ReportAction.NEG_FEEDBACK,
            amsPosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            ActionCause.NFB_SKIP,
            null,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        //开损打点
        TrackReport.report(
            TrackReport.Action.NFB, null, null, recordTime.toString(),  params.getString("uin", ""), null,null,  32L.toString(),null,null,  tmePosId.toString()
        )
    }

    /**
     * Mirrors reportAMSShowAd but uses the CLICK action in both reports.
     */
    private fun reportAmsClick() {
        MADReportManager.reportSimpleEvent(
            ReportAction.CLICK,
            amsPosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            null,
            null,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        //开损打点
        TrackReport.report(
            TrackReport.Action.CLICK, null, null, recordTime.toString(),  params.getString("uin", ""), null,null,  32L.toString(),null,null,  tmePosId.toString()
        )

    }

    /**
     * The timer length depends only on hot_start and the config, not on mFetchDelay. A hot start
     * waits hotStartTimeout, or 2000 ms when the config or that value is null. A cold start waits
     * coldStartTimeout, or 3000 ms when the config or that value is null.
     */
    private fun startTimeout() {
        //根据冷热启动场景选择超时时间
        val fetchTimeout = if (params.getBoolean("hot_start")) {
            operationSplashConfig?.hotStartTimeout ?: 2000L
        } else {
            operationSplashConfig?.coldStartTimeout ?: 3000L
        }
        Logger.d(TAG, "startTimeout 配置超时时间 $fetchTimeout ")
        TaskExecutor.postDelayed(timeoutRunnable, fetchTimeout)
    }

    /**
     * Reports the start of selection against the TME position id rather than the AMS one.
     * fetchAdOnly sends the matching START track step itself.
     */
    private fun reportFetchAd() {
        MADReportManager.reportSimpleEvent(
            ReportAction.SELECT,
            tmePosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            ActionCause.SELECT_START,
            null,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        Logger.d(TAG, "reportFetchAd")
    }

    /**
     * Maps the MAD selection to a cause: AMS gives SELECT_AMS, NO_AD gives SELECT_NO_AD, and every
     * other type, such as MAD_P0 or MAD_OTHER, gives SELECT_TME.
     */
    private fun reportFetchAdReceive(splashType: SplashShowType) {
        val cause = when (splashType) {
            SplashShowType.AMS -> ActionCause.SELECT_AMS
            SplashShowType.NO_AD -> ActionCause.SELECT_NO_AD
            else -> ActionCause.SELECT_TME
        }
        //MAD上报
        MADReportManager.reportSimpleEvent(
            ReportAction.SELECT,
            tmePosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            cause,
            null,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        Logger.d(TAG, "reportFetchAdReceive ${cause.value}")
    }

    /**
     * Sends both the SELECT_TIME_OUT report and the TIME_OUT step; only timeoutRunnable calls it.
     */
    private fun reportFetchAdTimeout() {
        MADReportManager.reportSimpleEvent(
            ReportAction.SELECT,
            tmePosId,
            params.getString("uin", ""),
            params.getString("qimei"),
            params.getString("qimei_version"),
            ActionCause.SELECT_TIME_OUT,
            null,
            params.getBoolean("hot_start"),
            null,
            null,
            null
        )
        Logger.d(TAG, "reportFetchAdTimeout")
        //开损打点
        TrackReporter.reportStep(
            TrackReport.Step.TIME_OUT, null, recordTime, params.getString("uin", ""), null, tmePosId.toString()
        )
    }

    /**
     * A MAD show sends only a track report, with no MADReportManager call.
     */
    private fun reportTMEShowAd() {
        //开损打点
        TrackReport.report(
            TrackReport.Action.SHOW, null, null, recordTime.toString(),  params.getString("uin", ""), null,null,  8L.toString(),null,null,  tmePosId.toString()
        )
    }

    /**
     * Runs once per armed timer unless a selection path removes it first. It sets the flag before
     * reporting and notifying, so callbacks checked afterwards see the timeout. It raises event 8
     * with a reason entry and leaves splashShowType untouched.
     */
    private val timeoutRunnable = Runnable {
        timeout.set(true)
        Logger.d(TAG, "fetchAdOnly 超时")
        Logger.d(TAG, "fetchAdOnly 超时 cost:${System.currentTimeMillis() - recordTime}")
        reportFetchAdTimeout()
        mAdListener?.onAdEvent(
            AdEvent.newBuilder(8).putData("reason", "timeout")
                .build()
        )
    }

    companion object {
        const val TAG = "OperationSplashAdapter"
    }

}
