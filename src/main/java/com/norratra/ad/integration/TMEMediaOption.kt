/*
 * Collects video-playback and ad-layout settings in a mutable Builder, then freezes them into a
 * TMEMediaOption whose constructor reads each builder field once. Callers get a Builder from
 * newBuilder(), chain setters that each return that same Builder, and finish with build(). Once an
 * option is built, reassigning builder fields does not affect it. The extra map and any View,
 * ViewGroup, LayoutParams or proxy objects are passed by reference, so the option and the builder
 * hold the same instances. Properties declared with val are fixed after construction, while those
 * declared with var can still be changed on the option.
 */
package com.norratra.ad.integration

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation
import java.util.concurrent.ConcurrentHashMap

/**
 * 媒体播放构造参数
 * 用于配置在AD对象对外开放时使用
 * @property autoFitAdSize Boolean：是否自动缩放视频尺寸，如果为true，将会根据SDK计算的视频大小来缩放播放视频到media区域。默认为false
 * @property useSurfaceView Boolean：是否使用Surfaceview作为渲染视频容器。true表示Surfaceview，false表示TextureView。默认为false
 * @property videoMute Boolean?：是否默认静音。默认为null
 * @property showProgress Boolean：是否显示进度条。默认为true
 * @property enablePlayWithCache Boolean：是否开启边下边播功能，默认为:true
 * @property autoReplay Boolean?：是否开启自动重播能力，默认为null
 * @property limitMediaClickable Boolean：是否限制端内媒体区域可点击：{true:不可点击; false: 可点击}默认为false
 * @property enableDefaultPlayPauseButton Boolean：是否启动sdk默认的暂停和播放按钮，默认不开启
 * @property autoRelease Boolean：是否自动释放播放器资源，默认为true
 * @property playWithAudioFocus Boolean：是否支持播放器互斥播放能力，默认不支持：{true：支持；false：不支持}
 * @property pauseAfterLossAudioFocus Boolean：在其他播放抢占音频焦点后，是否暂停播放：{true: 暂停，false:继续播放}，默认暂停播放
 * @property loadingStyle Int：设置loading样式
 * @property autoPlayType Int：自动播放类型，默认为0
 * @property enableResetDataSource Boolean：视频重播时，是否重置数据源，默认为false
 * @property needMidcard Boolean？：是否需要中插，默认为null
 * @property extra ConcurrentHashMap<String, Any>：额外字段参数
 * @property showFeedAdLayout Boolean：是否在FEED流图片广告添加遮罩
 * @property autoPause Boolean：是否自动暂停（默认为true）
 * @property showLastFrame Boolean：是否开启视频最后一帧显示功能，false关闭
 * @property scaleType Int：视频渲染形式
 * @property midcardLayoutParams LayoutParams：中插尺寸
 * @property midcardViewParent ViewGroup：中插视图所属父容器
 * @property customMidcard View：中插视图
 * @property midcardStartTime Int：中插开始展示时间
 */
@KeepSignature
@KeepAnnotation
class TMEMediaOption(builder: Builder) {
    /**
     * Each property below is set from the builder during construction, so any setting the caller
     * never touched keeps the builder's default; for example, an untouched builder yields
     * showProgress true and canPlayVisibleRatio 50.
     */
    val showFeedAdLayout: Boolean = builder.showFeedAdLayout
    val feedAdLayoutBottomMargin: Int = builder.feedAdLayoutBottomMargin
    /**
     * Nullable Boolean settings such as this one stay null when never set, so readers can tell
     * "not configured" apart from an explicit false.
     */
    val needEndcard: Boolean? = builder.needEndcard
    /**
     * Both endcard colors stay null until their builder setters are called; those setters take a
     * non-null Int, so once set, a color cannot be put back to null through the builder.
     */
    val endcardButtonColor: Int? = builder.endcardButtonColor

    val endcardButtonTextColor: Int? = builder.endcardButtonTextColor
    val needMidcard: Boolean? = builder.needMidcard
    val showProgress: Boolean = builder.showProgress
    // 媒体区域是否可点击
    val limitMediaClickable: Boolean = builder.limitMediaClickable

    /**
     * Held by reference, not copied, so this is the same View instance the builder holds.
     */
    val customEndcard: View? = builder.customEndcard
    val midcardStartTime: Int? = builder.midcardStartTime
    /**
     * Filled by the same builder call that sets customMidcard, so the view and its layout params
     * are always assigned as a pair.
     */
    val midcardLayoutParams: ViewGroup.LayoutParams? = builder.midcardLayoutParams
    val autoReplay: Boolean? = builder.autoReplay
    val enablePlayWithCache: Boolean = builder.enablePlayWithCache
    // 媒体区域是否自动适配size，如果为true，将会根据SDK计算的视频大小来缩放播放视频到media区域。默认为false
    val autoFitAdSize: Boolean = builder.autoFitAdSize
    // 是否开启默认的暂停播放按钮
    val enableDefaultPlayPauseButton: Boolean = builder.enableDefaultPlayPauseButton

    val customMidcard: View? = builder.customMidcard
    val autoRelease: Boolean = builder.autoRelease
    /**
     * This is the builder's own map instance, not a copy: entries added through Builder.extra
     * after build() still show up here, and two options built from one builder share one map.
     */
    val extra: ConcurrentHashMap<String, Any> = builder.extra
    val detailPageMute: Boolean = builder.detailPageMute
    val enableResetDataSource: Boolean = builder.enableResetDataSource

    /**
     * From here on the properties are var, so code holding the option can change them after build
     * without touching the builder.
     */
    var videoMute: Boolean? = builder.videoMute

    // 是否将播放器焦点抛给系统管理
    var playWithAudioFocus: Boolean = builder.playWithAudioFocus
    //是否在互斥播放器时，暂停播控放器，默认暂停
    var pauseAfterLossAudioFocus: Boolean = builder.pauseAfterLossAudioFocus
    var autoPlayType: Int = builder.autoPlayType
    /**
     * Filled from the builder's width and height fields, which the width() and height() setters
     * write; both default to 0.
     */
    var videoHeight: Int = builder.height
    var videoWidth: Int = builder.width
    var autoPause: Boolean = builder.autoPause
    var showLastFrame: Boolean = builder.showLastFrame
    var scaleType: Int = builder.scaleType
    var loadingStyle: Int = builder.loadingStyle
    /**是否在播放前展示图片*/
    var coverBeforePlay: Boolean = builder.coverBeforePlay
    // 是否在中插展示广告标识
    var showAdLogoInMidcard: Boolean = builder.showAdLogoInMidcard
    var midcardViewParent: ViewGroup? = builder.midcardViewParent
    // 是否展示播放loading图标
    var enablePlayLoadingIcon: Boolean? = builder.enablePlayLoadingIcon
    // 播放出错时是否展示封面
    var showCoverWhenPlayError: Boolean = builder.showCoverWhenPlayError
    /**
     * Stays null unless injectPlayerProxy was called; the builder offers no way to clear it once
     * it is set.
     */
    var playerProxy: IMediaPlayerProxy? = builder.playerProxy
    // 在窗口焦点不在window有效时，是否将播放器暂停播放：fasle;不暂停播放，true:暂停播放，默认暂停播放器
    var checkWindowFocus: Boolean = builder.checkWindowFocus
    // 屏幕可见度，视频播放器可以播放的临界点【0-100】
    var canPlayVisibleRatio: Int = builder.canPlayVisibleRatio
    // 当SurfaceView销毁时，是否需要释放MediaPlayer。默认进行Release销毁MediaPlayer。
    var releaseSurfaceWhenSurfaceDestroyed: Boolean = builder.releaseSurfaceWhenSurfaceDestroyed
    // 是否使用SurfaceView渲染视频，默认不使用
    var useSurfaceView: Boolean = builder.useSurfaceView
    /**
     * Stored as its own flag; nothing here ties it to useSurfaceView, so it can be true while
     * useSurfaceView is false.
     */
    var isZOrderMediaOverlayAfterUseSurfaceView: Boolean =
            builder.isZOrderMediaOverlayAfterUseSurfaceView

    companion object {
        /**
         * JvmStatic lets Java callers write TMEMediaOption.newBuilder() without going through
         * Companion; each call returns a fresh Builder with its own defaults and its own extra
         * map.
         */
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    @KeepAnnotation
    class Builder {

        /**
         * Builder fields are internal, so code outside this module can only write them through the
         * setters below.
         */
        internal var showProgress: Boolean = true

        internal var autoReplay: Boolean? = null

        internal var autoFitAdSize: Boolean = false

        internal var limitMediaClickable: Boolean = false

        internal var enablePlayWithCache: Boolean = true

        internal var enableDefaultPlayPauseButton: Boolean = false

        internal var autoRelease: Boolean = true

        internal var playWithAudioFocus: Boolean = false

        internal var pauseAfterLossAudioFocus: Boolean = true

        internal var detailPageMute: Boolean = false

        internal var showFeedAdLayout: Boolean = false

        /**
         * The setters for needEndcard, needMidcard, autoReplay and videoMute accept null, so a
         * caller can return these settings to the unset state.
         */
        internal var needEndcard: Boolean? = null

        @ColorInt
        internal var endcardButtonColor: Int? = null

        @ColorInt
        internal var endcardButtonTextColor: Int? = null

        internal var customEndcard: View? = null

        internal var feedAdLayoutBottomMargin: Int = 0

        /**
         * Created once per Builder; build() hands this same instance to every option it produces.
         */
        internal var extra: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

        internal var needMidcard: Boolean? = null

        internal var videoMute: Boolean? = null

        internal var autoPlayType: Int = 0

        internal var width: Int = 0

        internal var height: Int = 0

        internal var autoPause: Boolean = true

        internal var showLastFrame: Boolean = false

        /**
         * The default is stored as is; the builder does not check scaleType, loadingStyle or
         * autoPlayType against any set of allowed values.
         */
        internal var scaleType: Int = 2

        internal var loadingStyle: Int = 0

        internal var coverBeforePlay: Boolean = false

        internal var showCoverWhenPlayError: Boolean = true

        internal var showAdLogoInMidcard: Boolean = false

        internal var midcardViewParent: ViewGroup? = null

        internal var midcardStartTime: Int? = null

        internal var customMidcard: View? = null

        internal var midcardLayoutParams: ViewGroup.LayoutParams? = null

        /**
         * Starts null, but its setter takes a non-null Boolean, so once set it cannot go back to
         * null.
         */
        internal var enablePlayLoadingIcon: Boolean? = null

        internal var playerProxy: IMediaPlayerProxy? = null

        internal var checkWindowFocus: Boolean = true

        internal var canPlayVisibleRatio: Int = 50

        internal var releaseSurfaceWhenSurfaceDestroyed: Boolean = true

        internal var useSurfaceView: Boolean = false

        internal var isZOrderMediaOverlayAfterUseSurfaceView: Boolean = false

        internal var enableResetDataSource: Boolean = false

        /** 设置中插开始展示时间 */
        fun midcardStartTime(value: Int) = apply {
            // Overwrites any earlier value; no setter restores midcardStartTime to null.
            midcardStartTime = value
        }

        /** 开启默认播放暂停按钮 */
        fun enableDefaultPlayPauseButton(value: Boolean) = apply {
            enableDefaultPlayPauseButton = value
        }

        /** 设置loading图片类型 */
        fun setLoadingStyle(value: Int) = apply {
            loadingStyle = value
        }

        /** 设置是否检查窗口焦点，默认为true */
        fun checkWindowFocus(value: Boolean) = apply {
            checkWindowFocus = value
        }

        /**
         * 设置当目标ITEM可播放后，距离屏幕顶部的可见高度比例（当前View高度减去距离屏幕顶部的高度 除以总高度，得到的比例），
         * 比例达到canPlayVisibleRatio时，才可以播放
         * 默认：50
         */
        fun setCanPlayVisibleRatio(value: Int) = apply {
            canPlayVisibleRatio = value
        }

        /**
        * 是否在SurfaceView/TextureView销毁时，重置MediaPlayer。
        *
        * 默认：true (默认重置Mediaplayer), false: 不重置MediaPlayer
        */
        fun setReleaseSurfaceWhenSurfaceDestroyed(value: Boolean) = apply {
            releaseSurfaceWhenSurfaceDestroyed = value
        }

        /**
         * 设置是否使用SurfaceView播放。
         *
         * true：采用SurfaceView播放，false: 采用TextureView播放，默认：false
         */
        fun useSurfaceView(value: Boolean) = apply {
            useSurfaceView = value
        }

        /**
         *
         * 使用SurfaceView时，是否进行Zorder顺序调整
         *
         * 默认为false，不进行调整，true： 进行调整
         */
        fun setZOrderMediaOverlayAfterUseSurfaceView(value: Boolean) = apply {
            isZOrderMediaOverlayAfterUseSurfaceView = value
        }

        /** 播放出错时，是否进行封面展示 */
        fun showCoverWhenPlayError(value: Boolean) = apply {
            showCoverWhenPlayError = value
        }

        /** 自定义中插 */
        fun customMidcard(value: View?, layoutParams: ViewGroup.LayoutParams?) =
                apply {
                    // Passing null for either argument clears that field, and each call replaces
                    // both, so the view and its layout params cannot be set separately.
                    customMidcard = value
                    midcardLayoutParams = layoutParams
                }

        /** 设置中插布局 */
        fun midcardViewParent(value: ViewGroup) = apply {
            // The ViewGroup is copied into a var property on the option, so the option's parent
            // can later be swapped without rebuilding.
            midcardViewParent = value
        }

        /** 中插是否展示广告标识 */
        fun showAdLogoInMidcard(value: Boolean) = apply {
            showAdLogoInMidcard = value
        }

        /** 结束页按钮颜色*/
        fun endcardButtonColor(value: Int) = apply {
            endcardButtonColor = value
        }

        fun endcardButtonTextColor(value: Int) = apply {
            endcardButtonTextColor = value
        }
        /** 默认为null*/
        fun autoReplay(value: Boolean?) = apply {
            // Accepts null, which puts autoReplay back to its unset default.
            autoReplay = value
        }

        /** 是否重置数据源 */
        fun enableResetDataSource(value: Boolean) = apply {
            enableResetDataSource = value
        }

        /** 自适应view的size */
        fun autoFitAdSize(value: Boolean) = apply {
            autoFitAdSize = value
        }

        /**是否开启视频的边下边播*/
        fun enablePlayWithCache(value: Boolean) = apply {
            enablePlayWithCache = value
        }

        /** 默认为null*/
        fun videoMute(value: Boolean?) = apply {
            videoMute = value
        }

        /** 是否显示播放进度*/
        fun showProgress(value: Boolean) = apply {
            showProgress = value
        }

        /** 是否限制媒体区域可点击*/
        fun limitMediaClickable(value: Boolean) = apply {
            limitMediaClickable = value
        }

        /** 详情页是否静音*/
        fun detailPageMute(value: Boolean) = apply {
            detailPageMute = value
        }

        /**自动释放**/
        fun autoRelease(value: Boolean) = apply {
            autoRelease = value
        }

        /**feed流广告覆盖层**/
        fun showFeedAdLayout(value: Boolean) = apply {
            showFeedAdLayout = value
        }

        /**feed流广告覆盖区域距离底部高度**/
        fun feedAdLayoutBottomMargin(value: Int) = apply {
            feedAdLayoutBottomMargin = value
        }

        /**是否需要结束页**/
        fun needEndcard(value: Boolean?) = apply {
            needEndcard = value
        }

        /**自定义结束页**/
        fun customEndcard(value: View) = apply {
            customEndcard = value
        }

        /**额外字段参数**/
        fun extra(key: String, value: Any) = apply {
            // put replaces any earlier value under the same key; because the map is shared with
            // options already built, this call also changes their extra contents.
            extra.put(key, value)
        }

        /**是否需要中插**/
        fun needMidcard(value: Boolean?) = apply {
            needMidcard = value
        }

        /** 是否支持音频焦点互斥播放*/
        fun playWithAudioFocus(value: Boolean) = apply {
            playWithAudioFocus = value
        }

        /** 是否在丢失焦点时暂停*/
        fun pauseAfterLossAudioFocus(value: Boolean) = apply {
            pauseAfterLossAudioFocus = value
        }

        /** 设置自动播放类型*/
        fun autoPlayType(value: Int) = apply {
            autoPlayType = value
        }

        /** 设置是否在播放前展示图片*/
        fun coverBeforePlay(value: Boolean) = apply {
            coverBeforePlay = value
        }

        /**设置视频上显示尺寸 **/
        fun width(value: Int) = apply {
            // Written to the builder's width field, which the option exposes as videoWidth;
            // height() likewise feeds videoHeight.
            width = value
        }

        fun height(value: Int) = apply {
            height = value
        }

        /**设置是否自动暂停**/
        fun autoPause(value: Boolean) = apply {
            autoPause = value
        }

        /** 是否开启视频最后一帧显示功能 */
        fun showLastFrame(value: Boolean) = apply {
            showLastFrame = value
        }

        /** 设置媒体view的比例样式 */
        fun scaleType(value: Int) = apply {
            scaleType = value
        }

        /** 是否展示播放loading图标*/
        fun enablePlayLoadingIcon(value: Boolean) = apply {
            enablePlayLoadingIcon = value
        }

        /**
         * 注入自定义播放器代理
         */
        fun injectPlayerProxy(value: IMediaPlayerProxy) = apply {
            // Replaces any earlier proxy; the built option keeps this same reference.
            playerProxy = value
        }

        /**
         * Creates a new option on each call from the builder's current fields; calling it twice
         * gives two options with equal settings that share one extra map and the same View
         * references.
         */
        fun build(): TMEMediaOption {
            return TMEMediaOption(this)
        }
    }

}
