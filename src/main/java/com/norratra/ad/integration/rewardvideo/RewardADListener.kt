/*
 * Declares the callbacks a caller implements to follow a reward ad from load through caching,
 * showing, reward, skip, click, completion, close and errors. The first thirteen methods, up to
 * onExtraReward(), have no body and must be implemented; every later one has an empty default
 * body, so an implementer overrides only what it needs. onRewardADEvent receives a RewardADEvent,
 * which pairs an Int type with an optional Bundle.
 */
package com.norratra.ad.integration.rewardvideo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface RewardADListener {

    fun onADLoad()

    fun onVideoCached(success: Boolean)
    fun onADShow()


    fun onADExpose()


    fun onReward()

    fun onADSkip()

    fun onADClick()

    fun onVideoComplete()

    fun onADClose()

    fun onError(error: AdError)

    fun onVideoError()

    fun onVideoVolumeChanged(videoMute: Boolean)


    // 视频播放完成后触发，可发放额外奖励
    fun onExtraReward()

    /**
     * Shares its name with the abstract no-argument onExtraReward; overload resolution picks by
     * the Int argument, and only this form has a default body.
     */
    fun onExtraReward(extraFlag: Int){}


    fun onOpenVipShow(){}

    // 在关闭自动开通dialog时调用
    // @param from ：1-> 从关闭弹窗， 2-> 从底部气泡
    fun onCloseAutoOpen(from: Int) {}


    // 返回组件的自定义容器
    fun onAdCustomContainer(customContainer: FrameLayout){}

    // 返回VIP广告组件的自定义容器
    fun onVipAdCustomContainer(customContainer: FrameLayout){}

    fun onLandingPageReward(){}

    fun onLandingPageOrdered(){}



    fun onRewardDataPassthrough(msg: String) {}

    fun onRewardGradient(rewardLevel: Int) {}

    fun onRewardGradientLevelAndTime(rewardLevel: Int, rewardTime: Int) {}


    /**
     * The four-argument form is deprecated but keeps an empty body, so existing overrides still
     * compile, with a warning, while the Bundle overload below uses the same name.
     */
    @Deprecated("\u591a\u6761\u5e7f\u544a\u68af\u5ea6\u6fc0\u52b1\uff0c\u540e\u7eed\u91c7\u7528\u5e26 bundle \u7684\u65b9\u6cd5 @onRewardGradientLive(bundle: Bundle)")
    fun onRewardGradientLive(
        rewardLevel: Int,
        rewardTime: Int,
        totalCount: Int,
        token: String
    ) {
    }


    /**
     * 梯度激励监听回调
     */
    fun onRewardGradientLive(bundle: Bundle) {}

    /**
     * @param view 关闭确认提示UI的view
     * @param dialogType 关闭确认提示UI的类型，1 -> 普通关闭UI， 2 -> 换一个UI
     * 这里可以在回调修改关闭确认提示UI的属性
     */
    fun onShowCloseDialog(view: View, dialogType: Int) {}

    /**
     * 激励视频事件回调
     * @param event 事件信息
     */
    fun onRewardADEvent(event: RewardADEvent) {}
}
