/*
 * Tracks when an ad view becomes visible and reports a loose exposure and then a strict exposure
 * for one AdInfo. startTracking chooses one checker (Tangram, Simple, MAD or TME), inserts a
 * TrackExposureEmptyView into the container and registers this handler as its window listener.
 * Attach, detach and window-visibility events then start, pause or resume that checker. Each
 * checker reports through the shared checkCallback, which sets the flags on AdInfo, notifies the
 * ExposureListener and sends the reports. Because both flags live on AdInfo, tracking that has
 * already been completed is skipped even when a new handler is created for the same ad.
 */
package com.norratra.ad.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.qq.e.comm.pi.TangramExposureCallback
import com.qq.e.tg.TangramExposureChecker
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.frequency.FreqExpoManager
import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.report4.ReportManager
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.store.AppStorage
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getGuid
import com.norratra.ad.tmead.core.madmodel.getPosAdInfoPosId
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.core.track.TrackExposureEmptyView
import com.norratra.ad.util.ViewUtils2
import com.norratra.ad.exposure2.ViewEventForwarder
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.tracking.ViewTagManager
import com.norratra.ad.tracking.ViewVisibilityCalculator
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 这个类主要用于管理view的Windows状态变化的回调监听；处理expo曝光策略
 */
class AdExposureHandler(
    internal val adInfo: AdInfo,
    private val extraParams: Params?,
) : WindowListener {

    /**
     * Set only at the end of startTracking; strict reports use its current width and height, or 0
     * when it is null.
     */
    private var exposeContainer: ViewGroup? = null
    private var exposeListener: ExposureListener? = null
    /**
     * Holds whichever checker startTracking chose, not only the AMS one; it stays null until
     * startTracking runs, so window events before that do nothing.
     */
    private var amsChecker: ExposureChecker? = null
    /**
     * Set by detach or hidden-window events; TmeExposureChecker reads it to stop re-posting its
     * polling task.
     */
    private var isDetached = false
    /**
     * Setting this to true destroys the current checker, and later attach or visibility events no
     * longer start tracking; setting it back to false does not recreate the checker.
     */
    @Volatile
    var isReleased = false
        set(value) {
            field = value
            if (value) amsChecker?.destroy()
        }
    /**
     * 广告位配置的曝光检测类型：
     * 2-SimpleExposureChecker
     * 3-AMS广告使用AmsExposureChecker
     */
    var exposeCheckerType: Int = 0
    /**
     * Label sent with every Atta report as ext, next to exposeCheckerType as code.
     */
    private var checkerName = ""

    companion object {

        private const val TAG = "AdExposureHandler"

        /**
         * Must be called once per container before any window events can reach the handler; it
         * returns at once if strict exposure was already tracked for this AdInfo.
         */
        @JvmStatic
        fun startTracking(
            handler: AdExposureHandler,
            container: ViewGroup,
            exposureListener: ExposureListener,
            useAms: Boolean = false
        ) {
            if (handler.adInfo.strictExposeTracked.get()) {
                return
            }
            handler.exposeListener = exposureListener
            var emptyView: TrackExposureEmptyView? = null
            // Reuses an existing TrackExposureEmptyView among the container's direct children;
            // otherwise a new one is created.
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child is TrackExposureEmptyView) {
                    emptyView = child
                    break
                }
            }
            if (emptyView == null) {
                emptyView = TrackExposureEmptyView(container.context)
            }
            // A forced AMS checker is kept only when Tangram returns a non-null checker; otherwise
            // amsChecker stays null and the position config below decides.
            if (useAms) {
                handler.checkerName = "AMS"
                try {
                    AmsDeviceUtil.initAms(AppStorage.InstanceHolder.instance.getString("amsAppId", ""))
                    handler.amsChecker = handler.AmsExposureChecker(
                        handler.adInfo, handler.checkCallback, container
                    ).takeIf { it.tangramChecker != null }
                } catch (t: Throwable) {
                    CoreLog.e(TAG, "getAmsChecker error", t)
                    handler.amsChecker = null
                }
            }
            // Selection order: type 3 with an AMS ad tries Tangram, then type 2 gives Simple, then
            // any AMS ad gives MAD, and everything else gets TME. For example, type 3 with a
            // non-AMS ad falls through to TME.
            if (handler.amsChecker == null) {
                // 按广告位配置选择曝光检测器
                handler.exposeCheckerType =
                    PosConfigManager.getPosConfig(handler.adInfo.entryPosId)?.exposeCheckerType
                        ?: 0
                CoreLog.i(TAG, "posId:${handler.adInfo.entryPosId} exposeCheckerType:${handler.exposeCheckerType}")
                if (handler.exposeCheckerType == 3 && handler.adInfo.isAMSAd()) {
                    handler.checkerName = "AMS"
                    try {
                        AmsDeviceUtil.initAms(AppStorage.InstanceHolder.instance.getString("amsAppId", ""))
                        handler.amsChecker = handler.AmsExposureChecker(
                            handler.adInfo, handler.checkCallback, container
                        ).takeIf { it.tangramChecker != null }
                    } catch (t: Throwable) {
                        CoreLog.e(TAG, "getAmsChecker error", t)
                    }
                }

                // Only fills amsChecker when the Tangram attempt above produced nothing.
                handler.amsChecker = handler.amsChecker ?: let {
                    val checker = when {
                        handler.exposeCheckerType == 2 -> {
                            handler.checkerName = "Simple"
                            val keepExposeTrackWhenScrollStop =
                                handler.extraParams?.getBoolean("key_keep_expose_track_when_scroll_stop", false)
                                    ?: false
                            handler.SimpleExposureChecker(
                                handler.adInfo,
                                handler.checkCallback,
                                container,
                                keepExposeTrackWhenScrollStop
                            )
                        }
                        handler.adInfo.isAMSAd() -> {
                            handler.checkerName = "MAD"
                            handler.MadExposureChecker(handler.adInfo, handler.checkCallback, container)
                        }
                        else -> {
                            handler.checkerName = "TME"
                            handler.TmeExposureChecker(handler.checkCallback, container)
                        }
                    }
                    checker
                }
            }
            CoreLog.i(TAG, "checker = ${handler.amsChecker}")
            ViewUtils2.prepare(emptyView)
            emptyView.setStatusListener(handler)
            // Index 0 puts the tracking view first among the container's children; its size
            // arguments are 0 and 0.
            container.addView(emptyView, 0, 0)
            handler.exposeContainer = container
        }

    }

    /**
     * Sends the strict exposure to the listener, the MAD report with the container size, Atta
     * "expo" and a performance event; TME ads are also tracked through ReportManager.
     */
    private fun reportStrictExpo() {
        exposeListener?.onStrictExpose()
        if (adInfo.isTmeAd()) {
            ReportManager.trackExposure(adInfo, false)
        }
        // The same extra map is built in reportLooseExpo; entries from report_extra_map are added
        // last, so they overwrite channel_type or useActivityProxy if those keys are present.
        val extraMap = mutableMapOf<Any?, Any?>().apply {
            put("channel_type", extraParams?.getString("channel_type", ""))
            put("useActivityProxy", true)
            extraParams?.getMap("report_extra_map")?.let(this::putAll)
        }
        MADReportManager.reportExposeWithDefaults(
            ad = adInfo,
            exposeRangeInfo = TypeRange(ExposeMode.STRICT, 1000, 50),
            adReportSource = IegAdReporter.AdReportSource().apply {
                width = exposeContainer?.width ?: 0
                height = exposeContainer?.height ?: 0
            },
            nestLevel = MADReportManager.buildExtraJson(extraMap),
            areaName = extraParams?.getMap("custom_param")?.get("source_id")?.toString()
        )
        AttaReportManager.reportAtta(
            "expo",
            adInfo = adInfo,
            subAction = if (adInfo.useVL) "vl" else null,
            code = exposeCheckerType.toString(),
            ext = checkerName
        )
        // The resource type is 2 when the thumb player is used and 1 otherwise.
        val playerType = if (adInfo.useThumbPlayer()) 2 else 1
        PerformanceReporter.reportAsync(adInfo.playSeq) {
            PerformanceInfo("expose")
                .setSubAction("strict_expose")
                .setPosId(adInfo.posId)
                .setResourceType(playerType.toLong())
                .setDownBytes(adInfo.partPreDownloadSize)
        }
    }

    /**
     * Unlike the strict report, this sends no container size, and the listener is notified in
     * onLooseExpo rather than here.
     */
    private fun reportLooseExpo() {
        val extraMap = mutableMapOf<Any?, Any?>().apply {
            put("channel_type", extraParams?.getString("channel_type", ""))
            put("useActivityProxy", true)
            extraParams?.getMap("report_extra_map")?.let(this::putAll)
        }
        MADReportManager.reportExposeWithDefaults(
            ad = adInfo,
            exposeRangeInfo = TypeRange(ExposeMode.LOOSE, 0, 1),
            nestLevel = MADReportManager.buildExtraJson(extraMap),
            areaName = extraParams?.getMap("custom_param")?.get("source_id")?.toString()
        )

        AttaReportManager.reportAtta(
            "wideExpo", adInfo = adInfo,
            subAction = if (adInfo.useVL) "vl" else null,
            code = exposeCheckerType.toString(),
            ext = checkerName,
        )

        val playerType = if (adInfo.useThumbPlayer()) 2 else 1
        val downloadBytes = adInfo.partPreDownloadSize
        CoreLog.d(TAG, "reportLooseExpo, downloadBytes = $downloadBytes")
        PerformanceReporter.reportAsync(adInfo.playSeq) {
            PerformanceInfo("expose")
                .setSubAction("loose_expose")
                .setPosId(adInfo.posId)
                .setResourceType(playerType.toLong())
                .setDownBytes(downloadBytes)
        }
    }

    override fun onAttachToWindow() {
        CoreLog.i(TAG, "onAttachToWindow ")
        // checkLoose runs on every attach, before strict tracking resumes, so checkers that report
        // loose exposure on attach do so right away.
        amsChecker?.checkLoose()
        isDetached = false
        CoreLog.i(TAG, "startTrackExposure, isRelease:$isReleased, strictExposeTracked:${adInfo.strictExposeTracked}")
        // Once strict exposure is tracked or the handler is released, attaching only forwards the
        // event to the listener.
        if (!isReleased && !adInfo.strictExposeTracked.get()) {
            amsChecker?.startTrack()
        }
        exposeListener?.onAttachToWindow()
    }

    override fun onDetachFromWindow() {
        CoreLog.i(TAG, "onDetachFromWindow ")
        CoreLog.i(TAG, "stopTrackExposure")
        isDetached = true
        amsChecker?.stopTrack()
        exposeListener?.onDetachFromWindow()
    }

    /**
     * A visible window resumes tracking in the same way as attach, but without checkLoose; any
     * other visibility pauses the checker and counts as detached.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            isDetached = false
            CoreLog.i(TAG, "startTrackExposure, isRelease:$isReleased, strictExposeTracked:${adInfo.strictExposeTracked}")
            if (!isReleased && !adInfo.strictExposeTracked.get()) {
                amsChecker?.startTrack()
            }
        } else {
            CoreLog.i(TAG, "stopTrackExposure")
            isDetached = true
            amsChecker?.stopTrack()
        }
        exposeListener?.onWindowVisibilityChanged(visibility)
    }

    interface ExposureListener {
        fun onStrictExpose()    // 肯定态曝光
        fun onLooseExpose()     // 否定态曝光
        fun onAttachToWindow()
        fun onDetachFromWindow()
        fun onWindowVisibilityChanged(visibility: Int)
    }

    /**
     * Subclasses must make startTrack and stopTrack callable repeatedly, because attach, detach
     * and visibility changes toggle them many times. By default destroy only stops tracking.
     */
    abstract class ExposureChecker(
        val callbackHolder: CheckCallback,
        val checkViewGroup: ViewGroup?
    ) {
        abstract fun startTrack()
        abstract fun stopTrack()
        open fun checkLoose() {}
        open fun destroy() {
            stopTrack()
        }
    }

    /**
     * Every checker reports through this object. It is the only place where looseExposeTracked and
     * strictExposeTracked are set, and the reports are sent from here.
     */
    private val checkCallback = object : CheckCallback {
        override fun onStrictExpo() {
            CoreLog.d(TAG, "onStrictExpo title: ${adInfo.ui?.corporateImageName}")
            // A strict exposure always counts as a loose one too, so the loose report is sent
            // first if it is still missing.
            if (!adInfo.looseExposeTracked.get()) {
                onLooseExpo()
            }
            reportStrictExpo()
            // The flag is set only after reporting, so TME polling and attach handling can still
            // see it as false while the reports run.
            adInfo.strictExposeTracked.set(true)
        }

        // The loose flag is not checked here; callers guard it, except AmsExposureChecker, which
        // uses its own callbackFired flag.
        override fun onLooseExpo() {
            CoreLog.d(TAG, "onLooseExpo title: ${adInfo.ui?.corporateImageName}")
            adInfo.looseExposeTracked.set(true)
            exposeListener?.onLooseExpose()
            reportLooseExpo()
            if (!adInfo.isTmeAd()) {
                ReportManager.reportEmptyUrl(adInfo.pianoError)
            }
            // Frequency counting uses the key "posId_guid"; for example, posId 101 and guid g1
            // give "101_g1".
            FreqExpoManager.run {
                val posId = adInfo.getPosAdInfoPosId().orEmpty()
                val uniquekey = "${posId}_${adInfo.getGuid().orEmpty()}"
                frequencyStore.run {
                    // A stored maximum of 0, or no entry at all, means no exposure limit, so the
                    // count is not updated.
                    if (getInt(getMaxExpoKey(uniquekey), 0) == 0) {
                        CoreLog.i("FreqExpoManager", "no expo limit $uniquekey")
                        return@run
                    }
                    // With a limit set, a stored count of 2 becomes 3; each loose exposure adds 1.
                    val posTime = getInt(getPosExpoKey(uniquekey), 0) + 1
                    CoreLog.i("FreqExpoManager", "update expo time posId:$posId time:$posTime key:$uniquekey")
                    putInt(getPosExpoKey(uniquekey), posTime)
                }
            }
        }
    }

    /**
     * Tracks through ViewTagManager using the report ticket as the key; without a ticket, tracking
     * never starts.
     */
    inner class MadExposureChecker(
        internal val adInfo: AdInfo,
        iCheckCallback: CheckCallback, viewGroup: ViewGroup?
    ) : ExposureChecker(iCheckCallback, viewGroup) {

        private val madCallback = com.norratra.ad.exposure.AdExposureHandler2(this, iCheckCallback)
        internal var isTracking = false

        override fun startTrack() {
            // isTracking stops the same ticket and view from being bound twice when attach and
            // visibility events both call startTrack.
            if (isTracking) {
                CoreLog.i(TAG, "startTrackExposure isTracking")
                return
            }
            val ticket = adInfo.report?.ticket.orEmpty()
            if (ticket.isEmpty()) {
                CoreLog.i(TAG, "startTrackExposure ticket is empty")
                return
            }
            isTracking = true
            val checkViewFocus = extraParams?.getBoolean("key_check_view_focus", false) ?: false
            CoreLog.i(TAG, "startTrackExposure success, checkViewFocus = $checkViewFocus")
            val viewGroup = checkViewGroup
            ViewTagManager.getInstance().track(
                ViewEventForwarder(ticket, madCallback, viewGroup),
                ticket,
                viewGroup,
                checkViewFocus
            )
        }

        override fun stopTrack() {
            CoreLog.i(TAG, "stopTrackExposure")
            isTracking = false
            val ticket = adInfo.report?.ticket.orEmpty()
            // Unbinds using the same ticket that startTrack used, so the ticket must not change
            // while tracking.
            checkViewGroup?.let { ViewTagManager.getInstance().unbindView(it, ticket) }
        }
    }

    /**
     * Polls the container every 200 ms on ExecutorUtils until strict exposure is reached or the
     * window is left.
     */
    inner class TmeExposureChecker(
        iCheckCallback: CheckCallback, viewGroup: ViewGroup?
    ) : ExposureChecker(iCheckCallback, viewGroup) {
        private var runnable: Runnable? = null
        private var visibleDuration: Long = 0L

        override fun startTrack() {
            val checkView = checkViewGroup ?: return
            // Checks for loose exposure at once, before the first poll.
            if (!adInfo.looseExposeTracked.get() && ExposeRatioUtil.checkExposeRatio(
                    checkView, 10, printLog = false, checkAlpha = false, checkArea = false
                )) {
                callbackHolder.onLooseExpo()
            }

            // 一但触发了肯定态则不再检测
            if (adInfo.strictExposeTracked.get()) {
                return
            }
            // Cancels any earlier polling task so that repeated startTrack calls never leave two
            // loops running.
            runnable?.let(ExecutorUtils::removeCallbacks)
            runnable = object : Runnable {
                override fun run() {
                    val checkAgainView = checkViewGroup
                    if (checkAgainView == null) {
                        CoreLog.i(TAG, "checkView is null!")
                    } else {
                        val expose = ExposeRatioUtil.checkExposeRatio(
                            checkAgainView, 10, printLog = false, checkAlpha = false, checkArea = false
                        )
                        if (!adInfo.looseExposeTracked.get() && expose) {
                            callbackHolder.onLooseExpo()
                        }

                        if (!adInfo.strictExposeTracked.get()) {
                            val visible = ViewVisibilityCalculator.isGroupVisible(checkAgainView.context, checkAgainView, 50, false)
                            if (visible) {
                                // 可见比例达到50%持续>=1000ms
                                if (visibleDuration >= 1000L) {
                                    callbackHolder.onStrictExpo()
                                    ExecutorUtils.removeCallbacks(runnable!!)
                                } else {
                                    visibleDuration += 200L
                                }
                            } else {
                                // A single poll below 50% visibility resets the count to zero.
                                visibleDuration = 0L
                            }
                        }
                    }

                    // 未完成肯定态曝光且未离开窗口时继续检测
                    if (!adInfo.strictExposeTracked.get() && !isDetached) {
                        // This stops by itself after onStrictExpo sets the strict flag, or after a
                        // detach or hidden window sets isDetached.
                        ExecutorUtils.postDelayed(this, 200)
                    }
                }
            }
            runnable?.let { ExecutorUtils.postDelayed(it, 200) }
        }

        override fun stopTrack() {
            // Resetting the count means a paused view must be continuously visible again from zero
            // before strict exposure fires.
            visibleDuration = 0L
            runnable?.let(ExecutorUtils::removeCallbacks)
        }


    }

    /**
     * Hands detection to ExposurePolicy. Its boolean callback is true for strict exposure and
     * false for loose exposure.
     */
    inner class SimpleExposureChecker(
        internal val adInfo: AdInfo,
        iCheckCallback: CheckCallback,
        viewGroup: ViewGroup?,
        keepExposeTrackWhenScrollStop: Boolean,
    ) : ExposureChecker(iCheckCallback, viewGroup) {
        private val simpleChecker: ExposurePolicy

        /**
         * When the caller gives an exposure rectangle, loose exposure is left to ExposurePolicy
         * instead of firing on attach.
         */
        private val exposeRect =
            extraParams?.get<Rect>("key_expose_container_rect")

        init {
            simpleChecker = ExposurePolicy(
                adInfo,
                ValueCallback { isStrictExpose ->
                    if (isStrictExpose) {
                        callbackHolder.onStrictExpo()
                    } else {
                        callbackHolder.onLooseExpo()
                    }
                },
                keepExposeTrackWhenScrollStop,
                extraParams?.getBoolean("key_check_view_focus", false) ?: false,
                exposeRect
            )
        }

        private var firstCheck = true

        override fun checkLoose() {
            // 未指定曝光区域时直接触发否定态曝光
            if (!adInfo.looseExposeTracked.get() && exposeRect == null) {
                callbackHolder.onLooseExpo()
            }
        }

        /**
         * The first start calls startCheck directly; later starts post a resume task. Pause and
         * destroy are also posted, so they run in the order they were posted.
         */
        override fun startTrack() {
            checkViewGroup?.let {
                if (firstCheck) {
                    firstCheck = false
                    simpleChecker.startCheck(it)
                } else {
                    ExecutorUtils.run {
                        postInternal(ExposureResumeTask(simpleChecker), true)
                    }
                }
            }
        }

        override fun stopTrack() {
            ExecutorUtils.run {
                postInternal(ExposurePauseTask(simpleChecker), true)
            }
        }

        override fun destroy() {
            ExecutorUtils.run {
                postInternal(ExposureDestroyTask(simpleChecker), true)
            }
        }


    }


    /**
     * Uses the Tangram SDK checker built from the ad's amsSdkExt JSON, or an empty object when
     * that JSON is null.
     */
    inner class AmsExposureChecker(
        adInfo: AdInfo,
        iCheckCallback: CheckCallback, viewGroup: ViewGroup?
    ) : ExposureChecker(iCheckCallback, viewGroup) {

        var firstStartCheck = true
        /**
         * Makes checkLoose fire only once for this checker, even though every attach calls it.
         */
        var callbackFired = false

        /**
         * Tangram receives only a WeakReference, so this field keeps the callback strongly
         * reachable for as long as the checker exists.
         */
        private val tangramCallback = TangramExposureCallback {
            CoreLog.i(TAG, "AMSChecker TangramExposureCallback onStrictExpo")
            iCheckCallback.onStrictExpo()
        }

        val tangramChecker: TangramExposureChecker? =
            TangramAdManager.getInstance().getExposureChecker(
                JSONObject(adInfo.amsSdkExt ?: "{}"), WeakReference(tangramCallback)
            )

        override fun checkLoose() {
            if (!callbackFired) {
                callbackFired = true
                callbackHolder.onLooseExpo()
            }
        }

        override fun startTrack() {
            CoreLog.i(TAG, "startTrackExposure AMSChecker, mCheckViewGroup is null?:${checkViewGroup == null}")
            if (checkViewGroup != null) {
                try {
                    CoreLog.i(TAG, "startTrackExposure AMSChecker, firstStartCheck:$firstStartCheck")
                    // Tangram gets startCheck once; later starts only resume it. The flag changes
                    // only when startCheck or resume does not throw.
                    if (firstStartCheck) {
                        tangramChecker?.startCheck(WeakReference(checkViewGroup))
                    } else {
                        tangramChecker?.onExposureResume()
                    }
                    firstStartCheck = false
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "AMSChecker startTrackExposure error", e)
                }

            }
        }

        override fun stopTrack() {
            try {
                tangramChecker?.onExposurePause()
                CoreLog.i(TAG, "AMSChecker stopTrackExposure")
            } catch (e: Throwable) {
                CoreLog.e(TAG, "AMSChecker stopTrackExposure error", e)
            }
        }

        override fun destroy() {
            try {
                tangramChecker?.onExposureDestroy()
            } catch (e: Throwable) {
                CoreLog.e(TAG, "AMSChecker destroyTrackExposure error", e)
            }
        }

    }

    /**
     * Strict exposure implies loose exposure, which checkCallback enforces by sending the loose
     * report first when it is missing.
     */
    interface CheckCallback {
        fun onStrictExpo()
        fun onLooseExpo()
    }

}
