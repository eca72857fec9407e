package com.norratra.ad.integration.maskad

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import org.json.JSONObject

/**
 * Only methods without a body must be implemented; the rest default to doing nothing.
 */
@KeepAnnotation
interface TMEMaskAdListener {
    /**
     * 广告成功拉取
     *
     * @param adAsset 广告信息
     */
    fun onAdLoad(adAsset: TMENativeAdAsset)

    /**
     * 广告缓存完成
     */
    fun onAdCache()

    /**
     * 广告请求失败
     */
    fun onAdError(error: AdError)

    /**
     * 广告显示
     */
    fun onADShow(type: TMEMaskType)

    /**
     * 广告被点击
     */
    fun onADClick(type: TMEMaskType)

    /**
     * 关闭广告组件（含banner)
     */
    fun onCloseAd(type: TMEMaskType)

    /**
     * 视频缓存失败
     */
    fun onVideoCacheFailed(errorCode: Int, errorMsg: String)

    /**
     * 广告渲染成功
     */
    fun onAdRenderSuccess(type: TMEMaskType)

    /**
     * 壁纸自定义收起按钮执行关闭
     */
    fun onAdClickClose(type: TMEMaskType) {
    }


    /**
     * 广告组件视频资源下载成功。
     */
    fun onVideoLoad() {}

    /**
     * 广告组件视频资源播放出错。
     *
     * @param errorCode 播放错误的错误码
     * @param errorMsg 播放错误信息
     */
    fun onVideoError(errorCode: Int, errorMsg: String) {}

    /**
     * 广告自定义行为（壁纸、banner）。
     */
    fun onAdCustomAction(jsonObject: JSONObject) {}

    /**
     * 广告开始播放。
     */
    fun onVideoAdStartPlay() {}

    /**
     * 广告播放完成。
     */
    fun onVideoAdComplete() {}

    /**
     * 广告播放暂停。
     */
    fun onVideoAdPaused() {}

    /**
     * 广告继续播放。
     */
    fun onVideoResume() {}

    /**
     * 视频广告进度
     *
     * @param current 当前时间
     * @param duration  总时长
     */
    fun onProgressUpdate(current: Long, duration: Long) {}

    /**
     * Has a default no-op body, so implementers may ignore it.
     */
    fun onVideoPlayJank() {}

    /**
     * banner组件视频资源下载成功。
     */
    fun onBannerVideoLoad() {}

    /**
     * banner组件视频资源播放出错。
     *
     * @param errorCode 播放错误的错误码
     * @param errorMsg 播放错误信息
     */
    fun onBannerVideoError(errorCode: Int, errorMsg: String) {}

    /**
     * banner广告开始播放。
     */
    fun onBannerVideoAdStartPlay() {}

    /**
     * banner广告播放完成。
     */
    fun onBannerVideoAdComplete() {}

    /**
     * banner广告播放暂停。
     */
    fun onBannerVideoAdPaused() {}

    /**
     * banner广告继续播放。
     */
    fun onBannerVideoResume() {}

    /**
     * banner视频广告进度
     *
     * @param current 当前时间
     * @param duration  总时长
     */
    fun onBannerProgressUpdate(current: Int, duration: Int) {}

    /**
     * Banner counterpart of onVideoPlayJank; also a default no-op.
     */
    fun onBannerVideoPlayJank() {}

    /**
     * Default no-op; isMute is true when the media is muted.
     */
    fun onMediaVolumeChanged(isMute: Boolean) {}
}
