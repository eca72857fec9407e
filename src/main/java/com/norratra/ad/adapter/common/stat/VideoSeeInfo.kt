/*
 * Carries the viewing details of one video play that MadReportEvent keeps in videoSeeInfo: begin
 * and end time and frame, position, play type, end type, error code, duration, played duration and
 * replay count, plus a videoReportType code. All fields are nullable Ints. Every constructor ends
 * in the twelve-parameter one, which alone assigns the fields. The no-argument constructor leaves
 * everything null, while the eleven-parameter one fixes videoReportType at 0.
 */
package com.norratra.ad.adapter.common.stat

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
class VideoSeeInfo {
    /**
     * 观看类型（0：暂停观看，1：切歌观看，2：退出观看，3：暂停观看切歌）(videoEndType)
     */
    var videoReportType: Int? = null
    /**
     * 视频观看开始时间
     */
    var videoBeginTime: Int? = null
    /**
     * 视频观看结束时间
     */
    var videoEndTime: Int? = null
    /**
     * 开始帧
     */
    var videoBeginFrame: Int? = null
    /**
     * 结束帧
     */
    var videoEndFrame: Int? = null
    /**
     * 视频播放进度
     */
    var videoPlayPosition: Int? = null
    /**
     * 播放控制类型（0：手动滑动，1：自动播放）
     */
    var videoPlayType: Int? = null
    /**
     * 视频终止类型（1：歌曲切换，2：终端退出，3：歌曲暂停）
     */
    var videoEndType: Int? = null
    /**
     * 视频播放错误（0：无错误，1：视频链接错误，2：缓冲失败，3：内部错误，4：视频播放失败，5：其它耗时失败）
     */
    var videoPlayError: Int? = null
    /**
     * 视频时长
     */
    var videoDuration: Int? = null
    /**
     * 视频实际播放时长
     */
    var videoPlayDuration: Int? = null
    /**
     * 视频重复播放次数
     */
    var videoReplayCount: Int? = null

    // 所有字段为空
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * For exactly eleven positional arguments Kotlin picks this constructor over the defaulted one
     * because it needs no defaults; for example, VideoSeeInfo(1000, 5000, 0, 120, 5000, 1, 1, 0,
     * 6000, 4000, 0) yields videoReportType 0 and videoBeginTime 1000.
     */
    constructor(
        videoBeginTime: Int?,
        videoEndTime: Int?,
        videoBeginFrame: Int?,
        videoEndFrame: Int?,
        videoPlayPosition: Int?,
        videoPlayType: Int?,
        videoEndType: Int?,
        videoPlayError: Int?,
        videoDuration: Int?,
        videoPlayDuration: Int?,
        videoReplayCount: Int?
    ) : this(
        0,
        videoBeginTime,
        videoEndTime,
        videoBeginFrame,
        videoEndFrame,
        videoPlayPosition,
        videoPlayType,
        videoEndType,
        videoPlayError,
        videoDuration,
        videoPlayDuration,
        videoReplayCount
    )

    /**
     * Every parameter defaults to null, so named arguments can set any subset; passing
     * videoReportType here is the only way to give it a value other than 0 or null at
     * construction.
     */
    constructor(
        videoReportType: Int? = null,
        videoBeginTime: Int? = null,
        videoEndTime: Int? = null,
        videoBeginFrame: Int? = null,
        videoEndFrame: Int? = null,
        videoPlayPosition: Int? = null,
        videoPlayType: Int? = null,
        videoEndType: Int? = null,
        videoPlayError: Int? = null,
        videoDuration: Int? = null,
        videoPlayDuration: Int? = null,
        videoReplayCount: Int? = null
    ) {
        this.videoReportType = videoReportType
        this.videoBeginTime = videoBeginTime
        this.videoEndTime = videoEndTime
        this.videoBeginFrame = videoBeginFrame
        this.videoEndFrame = videoEndFrame
        this.videoPlayPosition = videoPlayPosition
        this.videoPlayType = videoPlayType
        this.videoEndType = videoEndType
        this.videoPlayError = videoPlayError
        this.videoDuration = videoDuration
        this.videoPlayDuration = videoPlayDuration
        this.videoReplayCount = videoReplayCount
    }


}
