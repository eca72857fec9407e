/*
 * Receives the events of a reward video ad: the response, playback, reward, closing and
 * landing-page events. Implementers must provide onRspReceived, onRewardGranted, onPageState,
 * onRewardMessage and onRewardExtras. Every other method has an empty default body and can be
 * overridden as needed. Display hooks come in parallel pairs, one taking an ActivityProxy and one
 * taking a FragmentActivity.
 */
package com.norratra.ad.reward

import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody

interface RewardAdCallback {
    /**
     * 激励视频广告素材请求成功回调
     */
    fun onRspReceived(rsp: RspBody?)

    fun onRewardGranted()

    fun onPageState(state: Int)

    fun onRewardMessage(eventType: Int, textA: String)


    fun onRewardExtras(eventType: Int, extras: Map<String, Any>?)

    fun onActionEvent(action: Int) {}

    fun updateExtraData(data: String?) {}

    fun onAdCustomContainer(container: FrameLayout) {}

    fun onVipAdCustomContainer(container: FrameLayout) {}

    fun onShowCloseDialog(view: View, duration: Int) {}

    fun onRewardCountChanged(rewardCount: Int?) {}

    fun onVideoPrepared() {}

    fun onVideoVolumeChanged(isMute: Boolean) {}

    /**
     * Here the callback returns a Boolean, unlike showDialogInActivity, whose callback returns
     * Unit?.
     */
    fun showDialogInProxy(
        type: Int,
        activityProxy: ActivityProxy,
        callback: (Boolean) -> Boolean
    ) {
    }

    fun attachToProxy(activityProxy: ActivityProxy) {}

    fun showInProxy(activityProxy: ActivityProxy, adInfo: AdInfo?) {}

    fun bindProxy(activityProxy: ActivityProxy, callback: (Boolean) -> Unit) {}

    /**
     * use onExtraReward(extraFlag: Int)
     */
    @Deprecated(message = "use onExtraReward(extraFlag: Int)")
    fun onExtraReward() {}

    /**
     * Overload that carries a flag; the no-argument form is deprecated in its favour. Both default
     * to doing nothing, and neither calls the other.
     */
    fun onExtraReward(extraFlag: Int) {}

    fun showDialogInActivity(
        type: Int,
        activity: FragmentActivity,
        callback: (isValid: Boolean) -> Unit?
    ) {
    }

    fun attachToActivity(activity: FragmentActivity) {}

    fun showInActivity(activity: FragmentActivity, adInfo: AdInfo?) {}

    fun bindActivity(activity: FragmentActivity, callback: (Boolean) -> Unit) {}

    /**
     * 激励视频广告播放开始
     */
    fun onVideoStart() {}

    /**
     * 激励视频广告播放进度更新回调
     * @param current 当前播放第几秒
     * @param duration 视频总时间
     */
    fun onProgressUpdate(current: Int, duration: Int, playing: Int) {}

    /**
     * Every parameter has a default, so callers pass only the fields they know, by name. closeable
     * defaults to false, while isVisible and the other nullable fields default to null.
     */
    fun reportRewardEvent(
        rewardState: Int = 0,
        rewardExtra: Boolean = false,
        iconUrl: String? = null,
        isAPP: Boolean = false,
        buttonText: String? = null,
        adSubTitle: String? = null,
        rpkReward: Int? = null,
        adTitle: String? = null,
        adDesc: String? = null,
        closeable: Boolean? = false,
        itemId: Int? = null,
        isVisible: Boolean? = null,
        posId: Int = 0
        ) {}

    fun onAdDismissed() {}

    fun onRewardDataPassthrough(data: String) {}

    fun onVideoError() {}

    fun onPlayPaused() {}

    fun onPlayResumed() {}

    /**
     * The callback is typed ValueCallback<Any>, so an implementation may deliver any result type.
     */
    fun evaluateResult(resultCallback: ValueCallback<Any>) {}


    /**
     * 激励视频广告点击关闭按钮回调
     */
    fun onAdClosed() {}

    /**
     * 激励视频广告跳过
     */
    fun onAdSkipped() {}

    fun onVideoComplete() {}
    fun onStartDownload() {}

    // landing page reward controller

    /**
     * 个性化广告监听到下单
     */
    fun onLandingPageOrdered() {}

    /**
     * 个性化广告监听奖励
     */
    fun onLandingPageReward() {}

    fun onAdExposed() {}

    fun onEndCardShown() {}

    fun onMidcardShow() {}
}
