/*
 * Combines the native ad event callbacks and the video playback callbacks in one abstract base
 * built on TMEADExtCallBack. It gives every abstract event callback, and each video callback
 * listed here, an empty body. A host passes one subclass and overrides only the events it cares
 * about, and events it does not override are ignored. Its event methods match
 * TMENativeAdEventListenerAdapter, with the video ones added.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.keep.KeepAnnotation
import org.json.JSONObject

/**
 * 原生广告模板视频播放回调
 */
@KeepAnnotation
abstract class TMENativeAdTemplateListener : TMEADExtCallBack(), TMENativeAdEventListener, TMEVideoListener {

    /**
     * 落地页回流激励
     */
    override fun onReward() {}

    /**
     * 广告展示回调
     */
    override fun onADShow() {}

    /**
     * 广告点击回调
     */
    override fun onADClick() {}

    /**
     * 广告长按回调
     */
    override fun onADLongClick() {}

    /**
     * 广告错误的回调
     *
     * @param error 回调的错误信息
     */
    override fun onADError(error: AdError) {}

    /**
     * These are empty, like the adapter's versions. Optional interface callbacks such as
     * onPreAdClick keep their default bodies, so clicks still go ahead unless onPreAdClick is
     * overridden.
     */
    override fun onMidcardExpose() {
    }

    override fun onMidcardHide() {
    }

    override fun onEndcardExpose() {
    }

    override fun onEndcardComplete() {
    }

    override fun onCloseDialogConfirmClick() {
    }

    override fun onCloseDialogCancelClick() {
    }

    override fun onCloseClick() {
    }

    /**
     * 视频开始播放回调
     */
    override fun onVideoAdStartPlay() {}

    /**
     * 视频播放完成回调
     */
    override fun onVideoAdComplete() {}

    /**
     * 视频播放错误回调
     */
    override fun onVideoError(errorCode: Int, errorMsg: String) {}

    /**
     * 视频广告暂停回调
     */
    override fun onVideoAdPaused() {}

    /**
     * 视频广告继续播放回调
     */
    override fun onVideoResume() {}

    /**
     * 视频加载完成
     */
    override fun onVideoLoad() {}

    /**
     * 视频播放卡顿回调
     */
    override fun onVideoPlayJank() {}

    /**
     * 播放进度回调
     */
    override fun onProgressUpdate(current: Long, duration: Long) {}

    /**
     * Video静音回调
     */
    override fun onMediaVolumeChanged(isMute: Boolean) {}

    /**
     * 广告视频播放尺寸回调
     */
    override fun onVideoSize(videoWidth: Int, videoHeight: Int, renderWidth: Int, renderHeight: Int) {}
}
