package com.norratra.ad.tme.core.report

import com.norratra.ad.core.constant.TMEADLandingPageType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.tmead.core.track.mad.MADReportManager
import com.norratra.ad.tmead.core.track.mad.VideoSeeInfo

/**
 * Video watching of one ad shown on an ad screen: the first play sends the video start report,
 * and every play section (play to pause, stop or the end) is sent as a "video see time" report,
 * as MadPlayTrackHandler does for MAD ads. Positions are in milliseconds.
 */
class ExposureTracker(val adBean: AdBean) {

    /** Screen the video plays on ([scene]); logged with each report. */
    enum class Scene(val value: Int) {
        VIDEO_TOP(TMEADLandingPageType.OPEN_VIDEO_TOP)
    }

    /** Why a play section ended; [value] is the reported video end type. */
    enum class DismissType(val value: Int) {
        OTHER(0),
        COMPLETE(1),
        CLICK_PAUSE(3),
        ERROR(4)
    }

    var scene: Int = 0

    /** Length of the video, as the player last reported it. */
    var videoDuration: Int = 0

    private var started = false
    /** Position where the current section started, or -1 when nothing is playing. */
    private var sectionStart = -1
    private var sectionStartTime = 0L
    private var byClick = false
    private var replayCount = 0

    /** Playing from [position]; [byClick] when the user pressed play, not the player itself. */
    fun reportPlay(position: Int, byClick: Boolean) {
        if (!started) {
            started = true
            MADReportManager.reportVideoStart(adBean)
        }
        if (sectionStart < 0) {
            sectionStart = position
            sectionStartTime = System.currentTimeMillis()
            this.byClick = byClick
        }
    }

    fun reportPause(position: Int, dismissType: DismissType = DismissType.OTHER) {
        reportSectionEnd(position, dismissType)
    }

    fun reportStop(position: Int, isError: Boolean) {
        reportSectionEnd(position, if (isError) DismissType.ERROR else DismissType.OTHER)
    }

    /** The video played to its end and starts again. */
    fun reportReplay() {
        reportSectionEnd(videoDuration, DismissType.COMPLETE)
        replayCount++
    }

    /** Without a started section nothing is sent, so a stop after a pause reports once. */
    private fun reportSectionEnd(position: Int, dismissType: DismissType) {
        val begin = sectionStart
        if (begin < 0) {
            return
        }
        sectionStart = -1
        val info = VideoSeeInfo(
            videoReportType = 0,
            videoBeginTime = begin,
            videoEndTime = position,
            videoPlayPosition = position,
            videoPlayType = if (byClick) 0 else 1,
            videoEndType = dismissType.value,
            videoPlayError = if (dismissType == DismissType.ERROR) 1 else 0,
            videoDuration = videoDuration,
            videoPlayDuration = (System.currentTimeMillis() - sectionStartTime).toInt(),
            videoReplayCount = replayCount
        )
        CoreLog.d(TAG, "scene $scene: play $begin-$position end ${dismissType.name}")
        MADReportManager.reportVideoSeeTime(adBean, info)
    }

    companion object {
        private const val TAG = "ExposureTracker"
    }
}
