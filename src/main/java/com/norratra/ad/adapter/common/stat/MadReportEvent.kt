/*
 * Holds the parameters of one ad report: an action string, usually one of the companion's ACTION_*
 * constants, plus optional details such as cause, exposure type and size, watch duration and
 * progress, video viewing info, click entity and position, feedback action and install state. The
 * JvmOverloads constructor fills the common fields. context, sceneId, noForward, extraMap,
 * needReportLandingPage, needReportAms, retCallBack, completionExt and extraMsg have no
 * constructor parameter and must be set through their properties afterwards. All fields are var,
 * so any of them can still be changed after construction.
 */
package com.norratra.ad.adapter.common.stat

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.annotation.KeepAnnotation
import java.lang.ref.SoftReference

@KeepAnnotation
class MadReportEvent {

    companion object {
        /**
         * 曝光
         */
        const val ACTION_EXPOSE: String = "expose"
        /**
         * 呼出落地页（唤端行为）
         */
        const val ACTION_AD_LAUNCH_APP_CLICK: String = "ad_launch_app_click"
        /**
         * 展示落地页（外链页曝光行为）
         */
        const val ACTION_AD_WEB_SHOW: String = "ad_web_show"
        /**
         * 明确点击（点击）
         */
        const val ACTION_AD_WEB_CLICK: String = "ad_web_click"
        /**
         * 兜底(有效)曝光（曝光）
         */
        const val ACTION_AD_WEB_EXPO: String = "ad_web_expo"
        /**
         * 开屏视频广告观看时长
         */
        const val ACTION_AUDIO_SEE_TIME: String = "audio_see_time"
        /**
         * 开屏视频广告视频播放进度
         */
        const val ACTION_AUDIO_PLAY_TIME: String = "audio_play_time"

        const val ACTION_AUTO_CLOSE: String = "action_auto_close"
        /**
         * 仅 SplashAd 广告点击 和 关闭 上报，参数设置为空且必须上报，和原来的click上报 隔开，不能合并
         */
        const val ACTION_CLICK: String = "click"
        /**
         * 展示
         */
        const val ACTION_SHOW: String = "show"
        /**
         * 反馈
         */
        const val ACTION_FEEDBACK: String = "nfb"
        /**
         * 微信打点重复曝光打点
         */
        const val ACTION_REPEATABLE_EXPO: String = "repeatable_expo"
        /**
         * 沉浸式视频广告观看时长
         */
        const val ACTION_VIDEO_SEE_TIME: String = "video_see_time"

        // Report action entities.
        const val ACTION_ENTITY_MIDCARD = 7
        const val ACTION_ENTITY_ENDCARD = 1
        const val ACTION_TURN_OFF_SCREEN = "turn_off_screen"
        const val ACTION_SWITCH_SONG = "switch_song"
        const val ACTION_CAUSE_SCROLL_TO_SHOW = "scroll_to_show"
        const val ACTION_CAUSE_ENTER_FOREGROUND = "enter_foreground"
        /**
         * These match the exposeType codes in that field's comment; the default of 1 in both the
         * property and the constructor equals EXPOSE_TYPE_STRICT.
         */
        const val EXPOSE_TYPE_STRICT = 1
        const val EXPOSE_TYPE_LOOSE = 2

        const val ACTON_REWARD_RECEIVE = "reward_receive"

        const val FEEDBACK_FORECAST_SKIP = "forecast_skip"
        const val FEEDBACK_ACTION_SKIP = "nfb_skip"
        const val FEEDBACK_ACTION_CLOSE = "nfb_close"
        const val FEEDBACK_ACTION_PAUSE = "nfb_pause"

        //曝光未成功存储
        const val ACTION_FAKE_EXPO: String = "fake_expo"
    }
    /**
     * 上报动作
     */
    var action: String
    /**
     * 结束拉起时的验证判断，uri 成功, pkgName 成功
     */
    var cause: String? = null
    /**
     * 曝光类型 1 严格 2 宽松
     */
    var exposeType: Int = 1
    /**
     * 观看时长
     */
    var duration: Int? = 0
    /**
     * 播放进度
     */
    var percent: Int? = 0
    /**
     * 观看打点信息
     */
    var videoSeeInfo: VideoSeeInfo? = null

    var feedbackAction: String? = null
    /**
     * 点击的元素来源
     */
    var actionEntity: Int? = null
    /**
     * 点击位置
     */
    var clickPos: Int? = 0

    /**
     * Has no constructor parameter, so it stays null until it is assigned directly.
     */
    var context: Context? = null
    /**
     * 用来区别各个场景的上报数据是否互相独立,目前独立的场景有:
     * 当为信息流和播放前时，不需要两种
     * 场景公用一个广告位和广告，第二次展示的原生广告将不上报展示。
     */
    var sceneId: String? = null
    /**
     * 是否上报给cello(cello结果上报瞬间退出应用的场景可能会导致结算延迟)
     */
    var report2Cello: Boolean? = null

    /**
     * 曝光尺寸
     */
    var width: Int? = 0
    /**
     * width and height default to 0 in both the property and the constructor, so an event built
     * without a size holds 0 by 0.
     */
    var height: Int? = 0

    // 是否需要过滤和上次的重复（目前仅结束卡使用，与中插卡分别，因为结束卡返回前台会回调页面可见，有可能重复打点，然后使用该开关过滤）
    var needFilterSame: Boolean = false

    /**
     * isIntall 默认不传 0代表安装状态未知 1代表已经安装 2代表尚未安装
     */
    var isIntall: Int? = null
    /**
     *  标识是否是追踪链
     */
    var noForward: Int? = null

    /**
     * 扩展参数
     */
    var extraMap: HashMap<String, out Any?>? = null

    /**
     * Nullable and not in the constructor, so null (never set) stays distinct from an explicit
     * false.
     */
    var needReportLandingPage: Boolean? = null

    /**
     * Defaults to true and is not in the constructor, so only an explicit assignment of false
     * changes it.
     */
    var needReportAms: Boolean = true

    var rewardPass: String? = null

    /**
     * Held through a SoftReference, so the garbage collector may clear the callback under memory
     * pressure; readers must call get() and handle null.
     */
    var retCallBack: SoftReference<ValueCallback<Boolean>>? = null

    /**
     * 补充信息
     */
    var completionExt: Map<String, String>? = null

    /**
     * 额外信息
     */
    var extraMsg: String? = null

    /**
     * JvmOverloads emits Java overloads that drop defaulted parameters only from the end, so a
     * Java caller who needs width must also pass every parameter before it; Kotlin callers can use
     * named arguments instead.
     */
    @JvmOverloads
    constructor(
        action: String,
        cause: String? = null,
        exposeType: Int = 1,
        duration: Int? = 0,
        percent: Int? = 0,
        videoSeeInfo: VideoSeeInfo? = null,
        feedbackAction: String? = null,
        actionEntity: Int? = null,
        clickPos: Int? = null,
        report2Cello: Boolean? = null,
        width: Int? = 0,
        height: Int? = 0,
        needFilterSame: Boolean = false,
        rewardPass: String? = null,
        isPackageInstalled: Boolean? = null
    ) {
        this.action = action
        this.cause = cause
        this.exposeType = exposeType
        this.duration = duration
        this.percent = percent
        this.videoSeeInfo = videoSeeInfo
        this.feedbackAction = feedbackAction
        this.actionEntity = actionEntity
        // The constructor default for clickPos is null, so it replaces the property's initial 0
        // and clickPos ends up null unless a value is passed.
        this.clickPos = clickPos
        this.report2Cello = report2Cello
        this.width = width
        this.height = height
        this.needFilterSame = needFilterSame
        this.rewardPass = rewardPass
        // Installed maps to isIntall 1 and not installed to 2; without the flag isIntall stays unset.
        isPackageInstalled?.let { this.isIntall = if (it) 1 else 2 }

    }
}
