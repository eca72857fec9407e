package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 视频事件回调接口，包括：开始播放、暂停、继续、播放进度
 */
@KeepAnnotation
interface TMEVideoListener {
    /**
     * 视频加载成功
     */
    fun onVideoLoad()

    /**
     * Called with an error code and message when video playback fails.
     */
    fun onVideoError(errorCode: Int, errorMsg: String)

    /**
     * 视频开始播放
     */
    fun onVideoAdStartPlay()

    /**
     * 视频进度,左面参数是当前播放进度；右面参数是视频总时长
     */
    fun onProgressUpdate(current: Long, duration: Long)

    /**
     * Called when the video ad is paused.
     */
    fun onVideoAdPaused()

    /**
     * Called when playback continues after a pause.
     */
    fun onVideoResume()

    /**
     * Called when the video ad plays to its end.
     */
    fun onVideoAdComplete()

    /**
     * 视频出现卡顿时触发
     */
    fun onVideoPlayJank()

    /**
     * @param isMute 是否静音
     */
    fun onMediaVolumeChanged(isMute: Boolean) {
    }

    /**
     * 视频尺寸回调
     * @param videoWidth 视频真实宽度
     * @param videoHeight 视频真实高度
     * @param renderWidth 视频当前视窗宽度
     * @param renderHeight 视频当前视窗高度
     */
    fun onVideoSize(videoWidth: Int, videoHeight: Int, renderWidth: Int, renderHeight: Int) {
    }
}
