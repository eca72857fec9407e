package com.norratra.ad.exposure

import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer

/**
 * Video watching of one MAD ad: remembers where and when a play section started and sends a
 * "video_see_time" report when the section ends (pause, click, error, completion, release).
 * Positions are in milliseconds.
 */
class MadPlayTrackHandler(val adInfo: AdInfo) {

    /** Why a play section ended; [value] is the reported video end type. */
    enum class EndType(val value: Int) {
        OTHER(0),
        COMPLETE(1),
        CLICK_AD(2),
        CLICK_PAUSE(3),
        ERROR(4)
    }

    companion object {
        private const val TAG = "MadPlayTrackHandler"

        /** One finished section of a banner item's video (gallery banners track their own state). */
        @JvmStatic
        fun reportPlayEnd(adInfo: AdInfo?, reportInfo: Any?, endType: EndType, playEndType: Int?, exposeSeq: Int?, cntSeq: Int?) {
            adInfo ?: return
            val handler = reportInfo as? MadPlayTrackHandler ?: MadPlayTrackHandler(adInfo)
            handler.reportPlayEndWithType(handler.lastPosition, endType, playEndType, exposeSeq, cntSeq)
        }

        @JvmStatic
        fun reportEnd(adInfo: AdInfo?, trackInfo: Any?, endType: EndType, playEndType: Int?, exposeSeq: Int?, cntSeq: Int?) =
            reportPlayEnd(adInfo, trackInfo, endType, playEndType, exposeSeq, cntSeq)
    }

    /** Position where the current section started, or -1 when nothing is playing. */
    private var sectionStart = -1
    private var sectionStartTime = 0L
    var lastPosition = 0
        private set
    private var duration = 0
    private var replayCount = 0
    private var thumbPlayer = false
    private var autoPlay = true

    /** The ad being tracked (same as [adInfo]). */
    val adBean: AdInfo
        get() = adInfo

    /** Marks the player paused or playing at [position] ([updatePlayStatus]). */
    fun trackPlay(isPause: Boolean, position: Int) = updatePlayStatus(isPause, position)

    /** A play action ("start", "resume") starts a section at the last position ([reportPlayStart]). */
    fun trackAction(action: String) = reportPlayStart(action)

    fun useThumbPlayer(info: AdInfo?) {
        thumbPlayer = info?.useThumbPlayer() == true
    }

    /** Marks the player paused or playing at [position]. */
    fun updatePlayStatus(isPause: Boolean, position: Int) {
        lastPosition = position
        if (isPause) {
            sectionStart = -1
        } else if (sectionStart < 0) {
            sectionStart = position
            sectionStartTime = System.currentTimeMillis()
        }
    }

    /** A section starts at the last known position; [cause] is logged ("start", "resume"). */
    fun reportPlayStart(cause: String) {
        CoreLog.d(TAG, "reportPlayStart $cause at $lastPosition, thumbPlayer:$thumbPlayer")
        if (sectionStart < 0) {
            sectionStart = lastPosition
            sectionStartTime = System.currentTimeMillis()
        }
    }

    fun trackStart(position: Int) {
        lastPosition = position
        sectionStart = position
        sectionStartTime = System.currentTimeMillis()
    }

    fun trackResume(position: Int) = trackStart(position)

    fun trackProgress(position: Int, duration: Int, extra: Int) {
        lastPosition = position
        if (duration > 0) this.duration = duration
        if (sectionStart < 0) trackStart(position)
    }

    fun trackPause(position: Int, endType: EndType) {
        reportPlayEndWithType(position, endType)
    }

    fun trackComplete(position: Int) {
        reportPlayEndWithType(if (duration > 0) duration else position, EndType.COMPLETE)
        replayCount++
    }

    fun trackPlayEnd(position: Int, isError: Boolean = false) {
        reportPlayEndWithType(position, if (isError) EndType.ERROR else EndType.OTHER)
    }

    fun trackEnd(position: Int, vaild: Boolean = false, entity: Int? = null) {
        reportPlayEndWithType(position, if (vaild) EndType.ERROR else EndType.OTHER, entity)
    }

    fun reportPlayEnd(
        position: Int, playEndType: Int? = null, exposeSeq: Int? = null, cntSeq: Int? = null, isVideoError: Boolean = false
    ) {
        reportPlayEndWithType(position, if (isVideoError) EndType.ERROR else EndType.COMPLETE, playEndType, exposeSeq, cntSeq)
    }

    /**
     * Ends the current section at [position] and reports it. Without a started section nothing is
     * sent, so a pause after a pause reports once.
     */
    fun reportPlayEndWithType(
        position: Int, endType: EndType, playEndType: Int? = null, exposeSeq: Int? = null, cntSeq: Int? = null
    ) {
        val begin = sectionStart
        lastPosition = position
        if (begin < 0) {
            CoreLog.d(TAG, "reportPlayEnd without a started section, endType:$endType")
            return
        }
        sectionStart = -1
        val info = VideoSeeInfo(
            videoReportType = 0,
            videoBeginTime = begin,
            videoEndTime = position,
            videoPlayPosition = position,
            videoPlayType = if (autoPlay) 1 else 0,
            videoEndType = endType.value,
            videoPlayError = if (endType == EndType.ERROR) 1 else 0,
            videoDuration = duration,
            videoPlayDuration = (System.currentTimeMillis() - sectionStartTime).toInt(),
            videoReplayCount = replayCount
        )
        CoreLog.d(TAG, "reportPlayEnd $begin-$position endType:$endType exposeSeq:$exposeSeq cntSeq:$cntSeq")
        MADReportManager.reportVideoSee(adInfo, MadReportEvent.ACTION_VIDEO_SEE_TIME, info, playEndType)
    }
}
