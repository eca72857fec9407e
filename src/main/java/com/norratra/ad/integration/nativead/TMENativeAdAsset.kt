/*
 * Defines the contract for one loaded native ad as the rest of the SDK and the host app see it:
 * content getters (text, images, app and audio details, reward copy), binding into a
 * TMENativeAdContainer for self-rendered views, templates or media, video and download control,
 * and event reporting. Many members have default bodies that return false, null, zero, an empty
 * list or do nothing, so an implementation only overrides what its ad network supports. Callers
 * must therefore treat those defaults as "not supported" rather than as real data.
 */
package com.norratra.ad.integration.nativead

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.nativecard.NativeAdCardDelegate
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import org.json.JSONObject

/**
 * Kept by the KeepAnnotation marker; callers hold ads only through this interface, so any member
 * added without a default body must be implemented by every implementing class.
 */
@KeepAnnotation
interface TMENativeAdAsset {

    /**
     * Shared string and integer values for the interface's string and Int parameters and return
     * values.
     */
    companion object {
        const val ACTION_SET_BIG_CARD_STYLE = "setBigCardStyle"
        const val ACTION_SET_CAN_SHOW_REWARD_AD = "setCanShowRewardAd"
        const val ACTION_SET_FEED_REWARD_TYPE = "setFeedRewardType"
        const val ACTION_SET_NO_REWARD_AD = "setNoRewardAd"
        const val CALL_ON_CLICK_ACTION_PODCAST_TAG = "podcastBrandAdTagClick"
        const val CALL_ON_CLICK_ACTION_SHAKE = "shakeWidgetCall"
        /**
         * Download status values, as named by the getDownloadStatus doc. Their numbers do not
         * follow declaration order: IDLE is 1 and RESUME is 7, so compare against the named
         * constant rather than a literal.
         */
        const val DOWNLOAD_STATUS_DOWNLOADING = 2
        const val DOWNLOAD_STATUS_FAILED = 4
        const val DOWNLOAD_STATUS_FINISHED = 5
        const val DOWNLOAD_STATUS_IDLE = 1
        const val DOWNLOAD_STATUS_INSTALLED = 6
        const val DOWNLOAD_STATUS_PAUSED = 3
        const val DOWNLOAD_STATUS_RESUME = 7
    }

    /** 是否应用类广告 */
    fun isAppAd(): Boolean = false

    /** 契约广告 */
    fun isContractAd(): Boolean = false

    /** 互动广告 */
    fun isInteractiveAd(): Boolean

    /** 低门槛广告 */
    fun isLowThresholdAd(): Boolean

    /**
     * Abstract with no default, unlike isAppAd and isContractAd, so every implementation must
     * decide this itself.
     */
    fun isTemplateAd(): Boolean

    /** 广告是否在有效期内 */
    fun isTimeValid(): Boolean

    /** 广告网络类型 */
    fun getAdNetworkType(): String

    /**
     * Non-null, so an implementation must return some string even when its network supplies no id.
     */
    fun getAdId(): String

    /**
     * Width and height are plain Int with no default, so zero is the only way to report a missing
     * value.
     */
    fun getAdWidth(): Int

    fun getAdHeight(): Int

    /**
     * 广告标题
     */
    fun getTitle(): String
    /**
     * Non-null like getTitle, while the icon and button images are nullable and getImageList
     * returns a list, so an empty list means no images.
     */
    fun getDescription(): String

    fun getButtonText(): String
    fun getIconImage(): TMEImage?
    fun getImageList(): List<TMEImage>
    fun getButtonImage(): TMEImage?

    /**
     * 按钮颜色
     */
    fun getActionButtonColor(): String? = null

    /**
     * 返回对应广告类型，详见 [NativeAdType] 的枚举声明
     */
    fun getADType(): NativeAdType

    /**
     * Nullable so that "no forecast" (null) stays distinct from a forecast of zero; by default
     * needShowForecast is false and the forecast getters return null.
     */
    fun getForecastDuration(): Int? = null

    /**
     * Defaults to 0 for any implementation that does not override it.
     */
    fun getCustomParamsAdType(): Int = 0

    fun getForecastTxt(): String? = null

    fun getForecastBtnTxt(): String? = null

    fun needShowForecast(): Boolean = false

    fun getAdLogoText(): String? = null

    /**
     * Abstract here, while setAudioContext has an empty default body, so a value set through the
     * default setter is not returned here unless both are overridden.
     */
    fun getAudioContext(): AudioContext?

    fun isVipEarningModeAd(): Boolean

    /**
     * A null default means no sub-ads; callers must handle null separately from an empty array.
     */
    fun getSubAdList(): Array<Long>? = null

    fun getDataType(): Int = 0

    fun isFreeMode(): Boolean = false

    /**
     * 音频广告 url
     */
    fun getAudioAdUrl(): String?

    /**
     * 音频广告歌手
     */
    fun getAudioAdSinger(): String?

    /**
     * 音频广告歌手id
     */
    fun getAudioAdSingerId(): String? = ""

    /**
     * 音频广告歌曲名
     */
    fun getAudioAdSongName(): String?

    fun getAudioAdSongId(): String?

    /**
     * 音频广告类型
     */
    fun getAudioAdType(): Int

    /**
     * Non-null and abstract, so every implementation must supply a TMEAudioAdVolume even for
     * non-audio ads.
     */
    fun getAudioAdVolume(): TMEAudioAdVolume

    fun getAudioAdAlbumUrl(): String?
    fun getCoverColor(): String?

    fun getStartPlayTime(): Int

    /** 当前下载进度 */
    fun getDownloadProgress(): Int

    /**
     * @return 下载状态，取值见 DOWNLOAD_STATUS_* 常量
     */
    fun getDownloadStatus(): Int

    /** 关闭广告 */
    fun closeAction(flag: Boolean = false)

    /**
     * 释放资源
     */
    fun release()

    /**
     * 自渲染时，将广告适配到传入的容器中
     *
     * @param container 可以是任意布局
     * @param tmeNativeAdTemplate 参与绑定的控件
     * @param logoParams 广告 logo 的 layout params
     * @param listener 事件监听回调
     */
    fun bindViews(
        container: TMENativeAdContainer,
        tmeNativeAdTemplate: TMENativeAdTemplate?,
        logoParams: FrameLayout.LayoutParams?,
        listener: TMENativeAdEventListener
    )

    /**
     * 模板渲染时，根据传入的参数做适配
     * @param container 可以是任意布局
     * @param templateAdParams view id 信息，详见 [TMETemplateParams]
     * @param listener 事件监听回调
     */
    fun bindTemplate(
        container: TMENativeAdContainer,
        templateAdParams: TMETemplateParams,
        listener: TMENativeAdTemplateListener? = null
    )

    /**
     * Resizes the template container already bound through bindTemplate; width and height are
     * passed through as given.
     */
    fun changeTemplateContainerSize(width: Int, height: Int)

    /**
     * The reward getters are all abstract and non-null, so ads without a reward must still return
     * a value such as 0 or an empty string.
     */
    fun getImageTxtClickRewardTime(): Int

    fun getRewardText(): String

    fun getRewardTitle(): String

    fun getRewardDuration(): Int

    fun getRewardTime(): Int

    /**
     * The video controls have no default body; an implementation without video must still provide
     * them, even if they do nothing.
     */
    fun setMediaMute(mute: Boolean)

    fun startVideo()

    fun pauseVideo()

    fun resumeVideo()

    fun stopVideo()

    /**
     * Overload that also takes a TMEMediaOption; the two-argument form below has no option
     * parameter.
     */
    fun bindMediaView(
        mediaContainer: ViewGroup,
        tmeMediaOption: TMEMediaOption,
        listener: TMEVideoListener
    )

    /**
     * 自渲染时，添加视频控件
     *
     * @param mediaContainer 视频容器
     */
    fun bindMediaView(mediaContainer: ViewGroup, listener: TMEVideoListener)

    /**
     * App details are plain Int with no default or null, so a missing score, size or comment count
     * has to be encoded as a number.
     */
    fun getAppScore(): Int
    fun getAppSize(): Int
    fun getAppCommentNum(): Int

    /** @see [NativeAdInteractiveType] */
    fun getInteractiveType(): NativeAdInteractiveType

    /**
     * 传入后将返回相应类型的交互式广告插件，调用方自行渲染；返回null则不需要渲染
     * @see [NativeAdInteractiveType]
     */
    fun getInteractiveWidget(type: NativeAdInteractiveType? = NativeAdInteractiveType.SHAKE): NativeAdInteractiveWidget?

    fun preloadVideo(listener: TMEVideoPreloadListener)

    /**
     * @param preloadVideoType 预加载视频类型
     */
    fun preloadVideo(listener: TMEVideoPreloadListener,
                     preloadVideoType: Int?,
                     partPreDownloadMinSize: Long? = null,
                     partPreDownloadMs: Long? = null)

    /**
     * Returns false by default, so callers treat the video as not cached unless the implementation
     * overrides this.
     */
    fun isPreloadVideoCached(): Boolean = false

    /**
     * 注册广告事件监听
     */
    fun registerAdEventListener(listener: TMENativeAdEventListener) {}

    /**
     * Defaults to null, so callers must handle a missing play-tracking handler.
     */
    fun buildMadPlayTrackHandler(): MadPlayTrackHandler? {
            return null
    }

    /**
     * Also defaults to null when no card delegate is provided.
     */
    fun buildAdCardCardDelegate(): NativeAdCardDelegate? {
        return null
    }

    /**
     * Two overloads; the second allows a null map for events with no extra parameters.
     */
    fun onEvent(event: String)

    fun onEvent(event: String, map: Map<String, Any>?)

    /**
     * Takes a structured MadReportEvent, unlike the string-based onEvent overloads.
     */
    fun onMadEvent(madReportEvent: MadReportEvent)

    /**
     * Abstract; stores the feed index the ad is shown at.
     */
    fun setFeedIndex(index: Int)

    /**
     * Abstract, so every implementation must accept an extension callback.
     */
    fun setAdExtCallBack(extCallBack: TMEADExtCallBack)

    /**
     * Returns Any?, so callers must cast the value and handle null for unknown keys.
     */
    fun getLoadAdParamsValue(key: String): Any?

    fun registerDownloadListener(listener: TMEDownloadListener)

    /** podcast 品牌标签 */
    fun getPodcastAdTag(): TMETagMsg? {
        // No podcast tag by default.
        return null;
    }

    /**
     * Nullable, so a missing module title is null rather than an empty string.
     */
    fun getModuleTitle(): String?

    fun getSource(): String

    /**
     * Abstract, while the pause and resume methods below do nothing by default.
     */
    fun canShowMidcard(): Boolean

    /**
     * Empty defaults mean pause and resume have no effect unless overridden.
     */
    fun pauseMidcardExpose(animation: Boolean) {}

    fun resumeMidcardExpose(animation: Boolean) {}

    /**
     * Ignores every action string by default.
     */
    fun callOnClick(action: String) {}

    /** 是否可以展示小尾帧 */
    fun canShowEndcard(): Boolean {
        // The small end card is off unless overridden.
        return false
    }


    /**
     * 当前尾帧是否已经显示
     */
    fun isEndcardShowing(): Boolean = false

    /**
     * Returns Any?, so callers must know the concrete type to use it.
     */
    fun getTemplateWidget(): Any?

    fun getPluginWidgets(pluginParams: LoadAdParams? = null): List<TMENativeAdPluginInfo> {
        // The default ignores pluginParams and returns a new empty ArrayList on each call, so
        // callers get a list they own.
        return ArrayList()
    }

    /**
     * Ignored by default.
     */
    fun setLandingPageRewardView(view: View) {}


    /**
     * 获取已完成激励时的文案
     */
    fun getFinishedRewardText(): String?

    /**
     * 获取未完成激励时的文案
     */
    fun getUnfinishedRewardText(): String?

    /**
     * 设置弹窗标题，副标题，确定键，取消键文案
     * @param title 标题
     * @param desc 副标题
     * @param confirmBtnText 确定键
     * @param cancelBtnText 取消键
     */
    fun setCloseDialogText(title: String,
                           desc: String,
                           confirmBtnText: String,
                           cancelBtnText: String)

    /**
     * 获取激励完成时的toast文案
     */
    fun getFinishedRewardToast(): String?

    fun getFirstInsertPosition(): Int

    /**
     * Abstract Int with no default, so every implementation supplies its own value.
     */
    fun getSongMinLeftShowAdTime(): Int

    /**
     * 是否展示小banner
     */
    fun showSmallBanner(): Boolean {
        // The small banner is off unless overridden.
        return false
    }

    /**
     * The default returns null for every key, so null can mean either an unknown key or no extra
     * support.
     */
    fun getExtra(key: String): Any? {
        return null;
    }

    /**
     * 设置自定义loadingView
     */
    fun setCustomLoadingView(loadingView : LoadingView?){}

    /**
     * Both sequence getters default to an empty string instead of null.
     */
    fun getServerSeq(): String = ""

    fun getVideoPlaySeq(): String = ""

    /**
     * The position ids default to null, unlike the sequence getters above.
     */
    fun getPosId(): String? = null

    fun getSubPosId(): String? = null

    /**
     * The rank, client and exposure position setters do nothing by default.
     */
    fun setFeedRankPosition(position: Int) {}

    fun setFeedClientPosition(position: Int) {}

    fun setFeedExpPosition(position: Int) {}

    /**
     * Returns false by default.
     */
    fun checkExpoLimit(): Boolean { return false }

    /**
     * Takes a concrete HashMap rather than Map, so callers must pass that type; the default
     * ignores it.
     */
    fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {}

    /**
     * Null by default when no last frame is available.
     */
    fun getVideoLastFrameBitmap(): Bitmap? = null

    /**
     * 数据上报
     * @param params 数据上报参数
     */
    fun vlEventPost(eventId: String, params: Map<String, Any>) {}


    /**
     * Nullable Int defaulting to null, while getClickArea returns a non-null 0 by default; the two
     * defaults differ.
     */
    fun getVideoClickArea(): Int? = null

    /**
     * Abstract and nullable, so implementations without interactive data return null.
     */
    fun getInteractiveInfo(): Map<String, Any>?

    fun setInteractiveParams(params: Map<String, Any>)

    /**
     * 设置交互事件监听
     *
     * @param interactiveListener
     */
    fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener)

    /**
     * 设置通用操作
     * @param action 操作名
     * @param args 操作参数
     */
    fun setCommonAction(action: String, args: Any?) {}

    /**
     * 获取广告标签
     */
    fun getAdTag() : String? = null;

    /**
     * 是否可以关闭
     */
    fun enableClose() : Boolean = true

    /**
     * 获取是否展示静音控制入口标识
     */
    fun getVoiceMuteShow() : Boolean = true

    /**
     * 点击区域标识
     */
    fun getClickArea() : Int = 0

    /**
     * 广告间隔
     */
    fun getAdInterval() :Int

    /**
     * 当前可点击区域控制
     */
    fun setClickArea(isClickAreaEnable: Boolean) {}

    /**
     * 获取定帧图片
     */
    fun getFreezeImage(): TMEImage?

    /**
     * 设置自定义关闭弹窗view
     */
    fun setCustomCloseDialog(view: View)

    /**
     * 通知列表滚动
     * @param dx
     * @param dy
     */
    fun notifyOnScrolled(dx: Int, dy: Int) { }

    /**
     * 通知可见性变化
     * @param visible
     */
    fun notifyVisibilityChanged(visible: Boolean) { }

    /**
     * 图片广告展示时长
     */
    fun getImageAdDisplayTime(): Int

    /**
     * 设置自定义落地页的激励信息
     */
    fun setCustomLandingPageRewardInfo(infoJson: JSONObject) {}

    /**
     * 预加载图片接口
     */
    fun preloadImage(callBack: ValueCallback<Boolean>) {}

    /**
     * 根据给出的图片列表加载图片
     *
     * @param urlList
     * @param listener
     */
    fun preloadImageFromUrl(urlList: List<String>?, listener: ValueCallback<Boolean>) {
    }

    /**
     * 身份验证弹窗内容
     */
    fun getVerifyContent(): String? = null

    /**
     * Null by default when no landing page URL is provided.
     */
    fun getLandingPageUrl(): String? = null

    /**
     * 时间轴组件信息
     */
    fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>? = null

    /**
     * 是否展示广告标识
     */
    fun isShowAdMark(): Boolean

    /**
     * The default does nothing, so see getAudioContext for how the value is read.
     */
    fun setAudioContext(context: AudioContext){}

}
