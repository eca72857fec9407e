/*
 * Routes events between a native ad asset and its mid card and end card helpers, and turns them
 * into listener calls or exposure reports. Both helpers are built lazily and receive this object
 * as their owner. onMediaProgressUpdate is the main path. Each playback tick stores the video
 * listener and play state, may show the mid or end card, and forwards progress with a length that
 * accounts for the end card. onEndcardProgress later reuses the listener and state stored by the
 * latest tick.
 */
package com.norratra.ad.nativecard

import android.view.View
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.feed.NativeAdEventListener
import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.midcard.EndcardDelegate
import com.norratra.ad.midcard.NativeMidcardDelegate
import com.norratra.ad.nativead2.BaseNativeAdAsset
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * nativeAsset receives the pause, resume, release and click checks, while adInfo is passed to both
 * helpers and to exposure reports.
 */
class NativeAdCardDelegate(private val nativeAsset: BaseNativeAdAsset, private val adInfo: AdInfo) : NativeAdCardCallback {

    /**
     * Created on first access, such as the first progress update or showMidcard call, and the same
     * instance then serves every later call.
     */
    @get:JvmName("midcardDelegateLazy") private val midcardDelegate by lazy {
        createMidcardDelegate(this)
    }

    @get:JvmName("endcardDelegateLazy") private val endcardDelegate by lazy {
        createEndcardDelegate(this)
    }

    /**
     * May be null, and every notification uses a safe call, so events are dropped until a listener
     * is set.
     */
    var listener: NativeAdEventListener? = null

    /**
     * Replaced on each onMediaProgressUpdate, and onEndcardProgress reports nothing while it is
     * null.
     */
    var videoListener: VideoAdListener? = null

    /**
     * Last play state passed to onMediaProgressUpdate, replayed with end card progress, and 0
     * until the first update.
     */
    var playState: Int = 0

    private fun createEndcardDelegate(owner: NativeAdCardDelegate): EndcardDelegate {
        return EndcardDelegate(owner, adInfo, nativeAsset.getADType())
    }

    private fun createMidcardDelegate(owner: NativeAdCardDelegate): NativeMidcardDelegate {
        return NativeMidcardDelegate(owner, adInfo, nativeAsset.getADType())
    }

    override fun releaseAsset() {
        nativeAsset.release()
    }


    override fun showMidcard() {
        getMidcardDelegate().show(true, null)
    }

    /**
     * Only events whose action is "expose" are reported, and all others are ignored.
     */
    override fun onMadEvent(event: MadReportEvent) {
        if (event.action == "expose") {
            // exposeType 1 maps to strict exposure, and any other value, including null, maps to
            // loose.
            val type = if (event.exposeType == 1) {
                ExposeMode.STRICT
            } else {
                ExposeMode.LOOSE
            }
            // A missing duration or percent counts as 0, so an event with neither gives a range of
            // 0 and 0.
            val exposeType = TypeRange(type, event.duration ?: 0, event.percent ?: 0)
            IegAdReporter.AdReportSource().apply {
                // Width and height are copied only when present, so an absent one leaves the
                // report source's field untouched.
                if (event.width != null) {
                    width = event.width ?: 0
                }
                if (event.height != null) {
                    height = event.height ?: 0
                }
            }.run {
                val obj = event.actionEntity
                val exposeChecker = MADReportManager.exposeChecker
                MADReportManager.reportExposeWithDefaults(
                    adInfo, exposeType, "0", obj, actionApply = 0,
                    adReportSource = this
                )
            }
        }
    }

    override fun notifyMidcardHide() {
        if ("midcard" == "midcard") {
            listener?.onMidcardHide()
        }
    }

    override fun isMidcardReady(): Boolean {
        val r = if ("midcard" == "midcard") {
            getEndcardDelegate().endcardShown
        } else {
            false
        }
        return r
    }

    override fun pauseAsset() {
        nativeAsset.pauseVideo()
    }


    override fun notifyEndcardComplete() {
        if ("endcard" == "endcard" && listener != null) {
            listener?.onEndcardComplete()
        }
    }

    /**
     * Only "endcard" and "midcard" are recognised, and any other view type is ignored.
     */
    override fun onViewExpose(viewType: String) {
        if (viewType == "endcard") {
            listener?.onEndcardExpose()
        } else if (viewType == "midcard") {
            listener?.onMidcardExpose()
        }
    }

    override fun resumeAsset() {
        nativeAsset.resumeVideo()
    }

    /**
     * Uses the play state from the latest media update rather than a value of its own.
     */
    override fun onEndcardProgress(currentTime: Int, duration: Int) {
        if ("endcard" == "endcard" && videoListener != null) {
            videoListener?.onVideoProgress(playState, currentTime, duration)
        }
    }

    fun onMediaProgressUpdate(
        listener: VideoAdListener?,
        playState: Int,
        playedDuration: Int,
        duration: Int
    ) {
        // Stored so that later end card progress callbacks reach the same listener with the same
        // play state.
        videoListener = listener
        this.playState = playState

        // While enabled, the mid card is shown on every update at or past its start time, so a
        // start of 10000 with 12000 played shows it.
        getMidcardDelegate().also { midcardDelegate ->
            if (midcardDelegate.midcardEnabled && playedDuration >= midcardDelegate.getMidcardStartTime()) {
                midcardDelegate.show(true, null)
            }
        }
        // playedTime receives the full media length, not the played position.
        getEndcardDelegate().also { endcardDelegate ->
            endcardDelegate.playedTime = duration
            if (endcardDelegate.midcardEnabled) {
                CoreLog.i("NativeAdEndcardDelegate", "onMediaProgressUpdate,needShowEndcard, duration:${duration}, endcardStartTime:${endcardDelegate.endcardStartTime}, current:${playedDuration}")
                // The media must be longer than the start time and playback must be at or past it.
                // With a start of 25000, a 30000 length at 25000 played shows the card, while a
                // 20000 length never does.
                if (duration > endcardDelegate.endcardStartTime && playedDuration >= endcardDelegate.endcardStartTime) {
                    endcardDelegate.show(true, null)
                }
            }
        }

        // Reported video length includes the endcard display time when an endcard is shown
        getEndcardDelegate().also { endcardDelegate ->
                { time: Int, completed: Boolean ->
                    onVideoAdStateChanged(
                        listener,
                        playState,
                        playedDuration,
                        time,
                        completed
                    )
                }.let {
                    if (!endcardDelegate.midcardEnabled) {
                        it(duration, false)
                    } else if (duration < endcardDelegate.endcardStartTime) {
                        // Media ending before the end card start gets the show time added, so a
                        // length of 20000 with show time 5000 reports 25000.
                        it(duration + endcardDelegate.endcardShowTime, false)
                    } else {
                        // Otherwise the length is capped at start plus show time, so a start of
                        // 25000 and show time 5000 report 30000 even for 40000 of media.
                        it(endcardDelegate.endcardStartTime + endcardDelegate.endcardShowTime, false)
                    }
                }
        }
    }

    /**
     * mediaCompleted selects the completion callback, and otherwise the played position and
     * reported length go out as progress.
     */
    private fun onVideoAdStateChanged(listener: VideoAdListener?, playState: Int, playedDuration: Int, playedTime: Int, mediaCompleted: Boolean) {
        if (mediaCompleted){
            listener?.onVideoAdComplete()
        }else{
            listener?.onVideoProgress(playState, playedDuration, playedTime)
        }
    }

    fun getEndcardDelegate(): EndcardDelegate {
        return endcardDelegate
    }

    fun getMidcardDelegate(): NativeMidcardDelegate {
        return midcardDelegate
    }

    /**
     * Reads the shown flag from the end card helper.
     */
    fun isEndcardVisible(): Boolean {
        return when {
            "endcard" == "endcard" -> {
                getEndcardDelegate().endcardShown
            }
            "endcard" == "midcard" -> {
                getMidcardDelegate().endcardShown
            }
            else -> false
        }
    }

    /**
     * Acts only when the asset claims the click, in which case the listener gets state 0 and the
     * asset's ad index is set to 1.
     */
    override fun onWidgetClick(view: View, type: String) {
        if (nativeAsset.shouldInterceptClick(view, type)) {
            CoreLog.i(
                "NativeAdCardDelegate",
                "onWidgetClick, type is $type"
            )
            listener?.onAdStateChanged(0)
            nativeAsset.setAdIndex(1)
        }
    }
}
