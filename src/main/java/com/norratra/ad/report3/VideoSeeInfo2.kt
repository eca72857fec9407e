/*
 * Holds the playback section of an ad report: begin and end times and frames, play position, play
 * and end types, error code, durations and replay count. fill copies all eleven values from the
 * report's scene info, but only for video or audio playback actions. isSerializable sends the
 * section only when a begin time is set, so for other actions it is usually skipped. Equality,
 * hash and text form cover the constructor fields and leave playScene, playStatus, autoPlay and
 * mute out.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

class VideoSeeInfo2(
    @SerializedName("video_begin_time") var videoBeginTime: Int? = null,
    @SerializedName("video_end_time") var videoEndTime: Int? = null,
    @SerializedName("video_begin_frame") var videoBeginFrame: Int? = null,
    @SerializedName("video_end_frame") var videoEndFrame: Int? = null,
    @SerializedName("video_play_position") var videoPlayPosition: Int? = null,
    @SerializedName("video_play_type") var videoPlayType: Int? = null,
    @SerializedName("video_end_type") var videoEndType: Int? = null,
    @SerializedName("video_play_error") var videoPlayError: Int? = null,
    @SerializedName("video_duration") var videoDuration: Int? = null,
    @SerializedName("video_play_duration") var videoPlayDuration: Int? = null,
    @SerializedName("video_replay_count") var videoReplayCount: Int? = null,
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var playScene: Int? = null
    var playStatus: Int? = null
    var autoPlay: Int? = null
    var mute: Int? = null


    /**
     * The proto-only fields declared above are not compared, so two sections that differ only in
     * those fields count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSeeInfo2) return false
        if (videoBeginTime != other.videoBeginTime) return false
        if (videoEndTime != other.videoEndTime) return false
        if (videoBeginFrame != other.videoBeginFrame) return false
        if (videoEndFrame != other.videoEndFrame) return false
        if (videoPlayPosition != other.videoPlayPosition) return false
        if (videoPlayType != other.videoPlayType) return false
        if (videoEndType != other.videoEndType) return false
        if (videoPlayError != other.videoPlayError) return false
        if (videoDuration != other.videoDuration) return false
        if (videoPlayDuration != other.videoPlayDuration) return false
        if (videoReplayCount != other.videoReplayCount) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so a freshly built section with nothing set still gives a stable
        // hash.
        var result = videoBeginTime.hashCode()
        result = 31 * result + videoEndTime.hashCode()
        result = 31 * result + videoBeginFrame.hashCode()
        result = 31 * result + videoEndFrame.hashCode()
        result = 31 * result + videoPlayPosition.hashCode()
        result = 31 * result + videoPlayType.hashCode()
        result = 31 * result + videoEndType.hashCode()
        result = 31 * result + videoPlayError.hashCode()
        result = 31 * result + videoDuration.hashCode()
        result = 31 * result + videoPlayDuration.hashCode()
        result = 31 * result + videoReplayCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoSeeInfo(videoBeginTime=$videoBeginTime, videoEndTime=$videoEndTime, videoBeginFrame=$videoBeginFrame, videoEndFrame=$videoEndFrame, videoPlayPosition=$videoPlayPosition, videoPlayType=$videoPlayType, videoEndType=$videoEndType, videoPlayError=$videoPlayError, videoDuration=$videoDuration, videoPlayDuration=$videoPlayDuration, videoReplayCount=$videoReplayCount)"
    }

    override fun fill(adReportInfo: AdReportInfo) {
        // Any other action leaves every field as it was at construction.
        when (adReportInfo.actionInfo.action) {
            "video_see_time", "audio_play_end", "audio_play_time" -> {
                // If the scene info is missing, all eleven fields are set to null. That clears
                // videoBeginTime, so isSerializable then returns false even for a playback action.
                val videoSeeInfo = adReportInfo.sceneInfo

                // Every field is overwritten, including ones that were set at construction. A null
                // field in the scene info therefore clears the matching field here.
                videoBeginTime = videoSeeInfo?.videoBeginTime
                videoEndTime = videoSeeInfo?.videoEndTime
                videoBeginFrame = videoSeeInfo?.videoBeginFrame
                videoEndFrame = videoSeeInfo?.videoEndFrame
                videoPlayPosition = videoSeeInfo?.videoPlayPosition
                videoPlayType = videoSeeInfo?.videoPlayType
                videoEndType = videoSeeInfo?.videoEndType
                videoPlayError = videoSeeInfo?.videoPlayError
                videoDuration = videoSeeInfo?.videoDuration
                videoPlayDuration = videoSeeInfo?.videoPlayDuration
                videoReplayCount = videoSeeInfo?.videoReplayCount

            }
        }

    }

    /**
     * Only null blocks sending: for example, a video_see_time report whose begin time is 0 is
     * still sent, because 0 is not null.
     */
    override fun isSerializable() = videoBeginTime != null

}
