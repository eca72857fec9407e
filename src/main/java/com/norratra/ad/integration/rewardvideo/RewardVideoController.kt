/*
 * Declares the control surface for a single reward ad: loading it, showing it in a given Context,
 * closing, pausing, resuming and releasing it. It adds many setters for texts, colours, custom
 * views, pass-through data and audio, and getters for eCPM, reward time, expiry and validity. Only
 * the contract is declared, so call order such as loading before showing is left to
 * implementations; canShowWithoutLoadFirst reports whether showAD may come without loadAD. Results
 * go to the ResultCallback passed to setAdListener.
 */
package com.norratra.ad.integration.rewardvideo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.annotation.KeepAnnotation
import org.json.JSONObject

/**
 * 激励广告控制器
 */
@KeepAnnotation
interface RewardVideoController {

    /**
     * 加载广告
     */
    fun loadAD()

    /**
     * 展示广告
     */
    fun showAD(context: Context)

    /**
     * 广告关闭
     */
    fun closeAD()

    /**
     * 设置结果监听
     */
    fun setAdListener(adListener: ResultCallback)


    /**
     * Returns a non-null String, so an implementation must produce a value even when it has none,
     * unlike the nullable getCustomParams.
     */
    fun getVerifyContent(): String


    /**
     * 激励广告自定义参数
     */
    fun getCustomParams(): String?

    fun needGetRewardType(type: Int)

    /**
     * Reports the cache that cacheCurrentAd fills and removeCacheAd empties; the three calls work
     * on that shared cache state.
     */
    fun hasCacheAd(): Boolean

    fun cacheCurrentAd()

    fun removeCacheAd()

    /**
     * 最终得到的 eCPM
     */
    fun getECPM(): Int

    /**
     * 广告是否已经展示过
     */
    fun hasShown(): Boolean

    /**
     * 最终得到的 eCPM 等级
     */
    fun getECPMLevel(): String?

    /**
     * 是否透明主题。
     */
    fun setTransparentTheme(transparentTheme: Boolean)

    /**
     * 广告是否有效
     */
    fun isAdValid(): Boolean

    /**
     * 获取激励时长
     */
    fun getRewardTime(): Int

    /**
     * 获取激励剩余时长
     */
    fun getRewardLeftTime(): Int

    /**
     * 激励时长免审开始计时时间
     */
    fun setRewardFreeTime(freeTime: Int)

    /**
     * 设置激励广告透传字段
     */
    fun setReportPassThroughMap(reportExtra: HashMap<String, Any>)

    /**
     * 设置激励广告透传字段
     */
    fun setRewardPass(rewardPass: String?)

    /**
     * 设置激励广告透传字段
     */
    fun setRewardPassExt(rewardPass: String?)

    /**
     * 设置是否自动关闭广告
     */
    fun setAutoClose(autoClose: Boolean)

    /**
     * 是否无需先加载即可展示
     */
    fun canShowWithoutLoadFirst(): Boolean

    /**
     * 设置是否开启音量
     */
    fun setVideoVolumeOn(isVolumeOn: Boolean)

    /**
     * 显示自动开通按钮
     */
    fun showAutoOpenCloseButton(show: Boolean)

    /**
     * 激励有效期
     */
    fun getExpireTimestamp(): Long

    /**
     * 当前激励是否过期
     */
    fun isAdExpired(): Boolean

    // 绑定竖版banner视图
    fun bindVLView(container: ViewGroup, bundle: Bundle)

    /**
     * Values are nullable Any in a read-only Map, whereas setReportPassThroughMap requires a
     * mutable HashMap with non-null values.
     */
    fun vlEventPost(eventId: String, params: Map<String, Any?>)

    /**
     * 释放资源，在销毁时调用
     */
    fun release()

    /**
     * Both source-id config getters return nullable Strings, so callers must handle null from
     * either.
     */
    fun getSourceIdsConfigMd5Code(): String?

    fun getSourceIdsConfig(): String?

    // 是否将激励视频播放的音频抢占系统音频焦点
    fun setPlayWithAudioFocus(withFocus: Boolean)

    // 返回Back键 禁止弹出拦截 Dialog
    fun allowBackPress(allow: Boolean)

    // 设置自定义的关闭确认提示UI布局
    fun setCloseDialog(dialog: View?)

    // 广告网络名称
    fun getAdNetWorkName(): String

    // 设置梯度激励信息
    fun setCustomGradientRewardInfo(
        gradientInfo: String?
    )

    // 设置额外奖励信息
    fun setCustomExtraRewardInfo(extraInfo: String?)

    // 设置关闭拦截提示信息
    fun setCloseDialogTips(dialogText: String?, confirmButtonText: String?, cancelButtonText: String?, closeTipUnmetText: String?)

    // 设置关闭拦截提示信息的字体颜色
    fun setCloseDialogTipsColor(dialogTextColor: String?, confirmButtonTextColor: String?, cancelButtonTextColor: String?)

    // 设置关闭拦截提示按钮背景色
    fun setSwitchCloseDialogTipsColor(buttonBgColor: String)

    // 设置左上角提示文字
    fun setLeftTopTips(unmetTipsText: CharSequence?, hasDoneTipsText: CharSequence?, lessThanRewardTimeText: CharSequence?)

    // 设置视频页和落地页的关闭确认提示弹窗文字
    fun setRewardADCloseDialogTips(videoDialogText: String?, videoConfirmButtonText: String?, videoCancelButtonText: String?,
                                   pageDialogText: String?, pageConfirmButtonText: String?, pageCancelButtonText: String?)

    // 设置视频页和落地页的顶部提示文字
    fun setRewardADTopTips(videoUnmetTipsText: String?, videoHasDoneTipsText: String?,
                           pageUnmetTipsText: String?, pageHasDoneTipsText: String?)

    // 设置视频页的顶部提示文字
    fun setRewardADTopTipsV2(videoShorterThanRewardTipsText: String?, videoUnmetTipsText: String?, videoHasDoneTipsText: String?)

    // 设置再看一个广告的提示文案
    fun setOneMoreAdTips(oneMoreAdTips: String?)

    // 展示奖励提示
    fun showRewardToast()

    // 设置账户余额
    fun setAccountBalance(balance: Long)

    // 设置渠道类型
    fun setChannelType(channelType: String?)

    // 激励广告设置自定义点击关闭按钮回调
    fun setCloseAction(closeClick: ValueCallback<Boolean>?)

    /**
     * Accepts a nullable org.json JSONObject.
     */
    fun setCustomFlowInfo(info: JSONObject?)

    // 获取加载参数中的值
    fun getLoadAdParamsValue(key: String): Any?

    fun getExtra(key: String): Any?

    // 获取本地预缓存的封面
    fun getLocalPreloadedCover(): String?

    // 设置自定义自动开通关闭视图
    fun setCustomAutoOpenCloseView(view: View)

    // 设置自定义请求下一张小卡片
    fun setCustomReqNextView(view: View?)

    // 设置自定义浮层播放器
    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

    /**
     * Sets the LoadAdParams whose values getLoadAdParamsValue reads by key, per that method's
     * comment.
     */
    fun setLoadAdParams(params: LoadAdParams)

    fun reportEvent(madReportEvent: MadReportEvent)

    // 半屏入口自动开通
    fun allowShowOpenVip(allow: Boolean)

    fun setAudioContext(audioContext: AudioContext)

    /**
     * Reports whether the vertical banner that bindVLView attaches to a container is ready.
     */
    fun isVLPrepareFinished(): Boolean

    /**
     * pauseAd and resumeAd return nothing, so a caller cannot learn from them whether the playback
     * state changed.
     */
    fun pauseAd()

    fun resumeAd()

}
