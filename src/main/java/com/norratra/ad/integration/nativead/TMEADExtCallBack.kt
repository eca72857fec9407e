/*
 * Hooks the host app may override to receive playback, frame, click, voice, layout and red packet
 * callbacks, and to report whether a floating view can be drawn. Every method has a default body.
 */
package com.norratra.ad.integration.nativead

import android.graphics.Bitmap
import android.os.Bundle
import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
abstract class TMEADExtCallBack {
    /**
     * ADSDK提供给APP的视频播放回调事件
     */
    open fun videoPlayCallBack(rsp: String?, map: Map<String, Any>) {}

    /**
     * 通知adsdk是否有弹窗
     * @return 当前是否可以绘制悬浮窗口
     * @see true -> 安全可绘制 false -> 存在弹窗
     */
    open fun canShowFloatView(): Boolean {
        // By default this reports no popup, so floating views may be drawn unless a subclass
        // returns false.
        return true
    }

    /**
     * ADSDK获取当前播放广告的视频最后一帧截图
     * 回调内容为{@param lastFrame} 广告视频的最后一帧图片
     */
    open fun getVideoLastFrame(rsp: String?, lastFrame: Bitmap?) {}

    /**
     * 控制广告的点击行为
     */
    open fun postAdClickType(type: Int) {}

    open fun onClickVoiceIcon(open: Boolean) {}

    open fun onClickShowRewardAd() {}

    /**
     * 回调当前广告界面的宽和高
     */
    open fun onVlLayoutParams(width: Int, height: Int) {}

    /**
     * 传递点击事件的信息
     */
    open fun onClickAd(bundle: Bundle) {}

    /**
     * 红包暴雨的配置信息
     */
    open fun onClickRedPackageInfo(data: String?) {}
}
