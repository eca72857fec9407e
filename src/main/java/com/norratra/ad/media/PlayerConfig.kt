/*
 * Holds the video player settings as one object built through a fluent Builder, which
 * BuilderFactory.newBuilder() creates. The Builder keeps each setting in an internal var that
 * starts at its default, and a handful of setters change some of them. build() hands the Builder
 * to the PlayerConfig constructor, whose init block copies each value into a matching property.
 * After that only playerProxy can be reassigned, and only the extras map can change in place.
 */
package com.norratra.ad.media

import com.norratra.ad.integration.IMediaPlayerProxy
import java.util.concurrent.ConcurrentHashMap

/**
 * ================================================
 * 类的用途: 播放器配置
 * ================================================
 */
class PlayerConfig(builder: Builder) {

    val autoPlay: Boolean
    val videoMute: Boolean
    val keepScreenOn: Boolean
    /**
     * Set only through enableUseCache(), which writes useCache.
     */
    val useCache: Boolean
    val pauseOnDetach: Boolean
    val pauseAfterLossAudioFocus: Boolean
    val playWithAudioFocus: Boolean
    val allowSeek: Boolean
    val autoRelease: Boolean
    val repeat: Boolean
    val coverBeforePlay: Boolean
    val showFeedAdLayout: Boolean
    val feedAdLayoutBottomMargin: Int
    val autoFitAdSize: Boolean
    val videoWidth: Int
    val videoHeight: Int
    val reportEnabled: Boolean
    val detailPageMute: Boolean
    val showLastFrame: Boolean
    /**
     * The Builder starts this at 2, and setRenderMode stores any Int it gets without a check.
     */
    val renderMode: Int
    val loadingStyle: Int
    val monitorNetwork: Boolean
    val showAdLogoInMidcard: Boolean
    val enablePlayLoadingIcon: Boolean
    val controlsVisible: Boolean
    /**
     * The only var property, so the proxy can be replaced after build(); the Builder has no setter
     * for it, so it starts null.
     */
    var playerProxy: IMediaPlayerProxy?
    val networkErrorRetryCount: Int
    val checkWindowFocus: Boolean
    val canPlayVisibleRatio: Int
    val showControls: Boolean
    val autoGainAudioFocus: Boolean
    /**
     * A ConcurrentHashMap, so it can be written from several threads but throws on a null key or
     * value.
     */
    val extras: MutableMap<String, Any>
    val useSurfaceView: Boolean
    val zOrderMediaOverlay: Boolean

    object BuilderFactory {
        @JvmStatic
        fun newBuilder(): Builder{
            return Builder()
        }
    }

    /**
     * Fields with no setter here, such as allowSeek, repeat, coverBeforePlay,
     * feedAdLayoutBottomMargin, videoWidth, videoHeight, loadingStyle, networkErrorRetryCount and
     * autoGainAudioFocus, always reach the config with their defaults.
     */
    class Builder {

        //使用缓存
        internal var useCache = false

        //自动播放
        internal var autoPlay = true

        //视频静音
        internal var videoMute = false

        //保持屏幕常亮
        internal var keepScreenOn = false

        //脱离窗口时暂停
        internal var pauseOnDetach = false

        //失去音频焦点后暂停
        internal var pauseAfterLossAudioFocus = true

        //播放时获取音频焦点
        internal var playWithAudioFocus = false

        //允许快进
        internal var allowSeek = false

        //自动释放
        internal var autoRelease = true

        //循环播放
        internal var repeat = false

        //播放前显示封面
        internal var coverBeforePlay = false

        //显示信息流广告布局
        internal var showFeedAdLayout = false

        // 信息流广告布局底部间距
        internal var feedAdLayoutBottomMargin = 0

        //自动适配广告尺寸
        internal var autoFitAdSize = false

        //视频宽度
        internal var videoWidth = 0

        //视频高度
        internal var videoHeight = 0

        //启用统计
        internal var reportEnabled = true

        //详情页静音
        internal var detailPageMute = false

        //显示最后一帧
        internal var showLastFrame = false

        //渲染模式
        internal var renderMode = 2

        // 加载样式
        internal var loadingStyle = 0

        // 启用网络变化监听
        internal var monitorNetwork = false

        // 中插卡片显示广告标识
        internal var showAdLogoInMidcard = false

        // 显示播放加载图标
        internal var enablePlayLoadingIcon = false

        //显示控制栏
        internal var controlsVisible = true

        // 自定义播放器
        internal var playerProxy: IMediaPlayerProxy? = null

        //网络错误重试次数
        internal var networkErrorRetryCount = 0

        // 检查窗口焦点
        internal var checkWindowFocus = true

        //可播放的可见比例
        internal var canPlayVisibleRatio = 50

        //显示播放控制栏
        internal var showControls = true

        // 自动获取音频焦点
        internal var autoGainAudioFocus = false
        internal var extras: MutableMap<String, Any> = ConcurrentHashMap()

        //使用 SurfaceView
        internal var useSurfaceView = false

        //媒体层叠放在窗口之上
        internal var zOrderMediaOverlay = false

        /**
         * Only turns mute on; the Builder has no call that sets videoMute back to false.
         */
        fun enableVideoMute(): Builder {
            this.videoMute = true
            return this
        }

        /**
         * pauseOnDetach starts false and no Builder call sets it true, so built configs carry
         * false.
         */
        fun disablePauseOnDetach(): Builder {
            this.pauseOnDetach = false
            return this
        }

        /**
         * playWithAudioFocus already defaults to false.
         */
        fun disablePlayWithAudioFocus(): Builder {
            this.playWithAudioFocus = false
            return this
        }

        /**
         * keepScreenOn likewise starts false, and no call sets it true.
         */
        fun disableKeepScreenOn(): Builder {
            this.keepScreenOn = false
            return this
        }

        /**
         * autoRelease defaults to true, so this call does change the result.
         */
        fun disableAutoRelease(): Builder {
            this.autoRelease = false
            return this
        }

        /**
         * reportEnabled starts true, so passing false is what changes the built config.
         */
        fun setReportEnabled(enabled: Boolean): Builder {
            this.reportEnabled = enabled
            return this
        }

        /**
         * Returns Unit and cannot be chained. setCanPlayVisibleRatio, setCheckWindowFocus,
         * setZOrderMediaOverlay and setUseSurfaceView are the same.
         */
        fun setRenderMode(renderMode: Int) {
            this.renderMode = renderMode
        }

        /**
         * autoPlay starts true; this is the only Builder call that can set it false.
         */
        fun setAutoPlay(autoPlay: Boolean): Builder {
            this.autoPlay = autoPlay
            return this
        }

        /**
         * The default ratio is 50. No range check is made.
         */
        fun setCanPlayVisibleRatio(canPlayVisibleRatio: Int) {
            this.canPlayVisibleRatio = canPlayVisibleRatio
        }

        /**
         * useCache starts false and, once enabled, has no call to turn it off.
         */
        fun enableUseCache(): Builder {
            this.useCache = true
            return this
        }

        /**
         * checkWindowFocus starts true, so only a false argument changes what build() copies.
         */
        fun setCheckWindowFocus(checkWindowFocus: Boolean) {
            this.checkWindowFocus = checkWindowFocus
        }

        /**
         * pauseAfterLossAudioFocus starts true, the same value this call writes.
         */
        fun enablePauseAfterLossAudioFocus(): Builder{
            this.pauseAfterLossAudioFocus = true
            return this
        }

        fun setZOrderMediaOverlay(zOrderMediaOverlay: Boolean) {
            this.zOrderMediaOverlay = zOrderMediaOverlay
        }

        /**
         * detailPageMute starts false and, like videoMute, can only be switched on.
         */
        fun enableDetailPageMute(): Builder {
            this.detailPageMute = true
            return this
        }

        /**
         * Unlike setUseSurfaceView below, this returns the Builder and can be chained.
         */
        fun setShowLastFrame(showLastFrame: Boolean): Builder {
            this.showLastFrame = showLastFrame
            return this
        }

        /**
         * useSurfaceView starts false, so only a true argument changes what build() copies.
         */
        fun setUseSurfaceView(useSurfaceView: Boolean) {
            this.useSurfaceView = useSurfaceView
        }

        /**
         * Each call makes a new PlayerConfig from the Builder's current values, so one Builder can
         * be changed and built again. Configs built earlier keep their copied values, but all of
         * them hold the same extras map as the Builder.
         */
        fun build(): PlayerConfig {
            return PlayerConfig(this)
        }
    }

    /**
     * Every val above is assigned only here, so a new setting needs a Builder var, a property and
     * a copy line, or Kotlin reports the property as uninitialised.
     */
    init {
        useCache = builder.useCache
        autoPlay = builder.autoPlay
        videoMute = builder.videoMute
        keepScreenOn = builder.keepScreenOn
        pauseOnDetach = builder.pauseOnDetach
        pauseAfterLossAudioFocus = builder.pauseAfterLossAudioFocus
        playWithAudioFocus = builder.playWithAudioFocus
        allowSeek = builder.allowSeek
        autoRelease = builder.autoRelease
        repeat = builder.repeat
        coverBeforePlay = builder.coverBeforePlay
        showFeedAdLayout = builder.showFeedAdLayout
        feedAdLayoutBottomMargin = builder.feedAdLayoutBottomMargin
        autoFitAdSize = builder.autoFitAdSize
        videoWidth = builder.videoWidth
        videoHeight = builder.videoHeight
        reportEnabled = builder.reportEnabled
        detailPageMute = builder.detailPageMute
        showLastFrame = builder.showLastFrame
        renderMode = builder.renderMode
        loadingStyle = builder.loadingStyle
        monitorNetwork = builder.monitorNetwork
        showAdLogoInMidcard = builder.showAdLogoInMidcard
        enablePlayLoadingIcon = builder.enablePlayLoadingIcon
        controlsVisible = builder.controlsVisible
        playerProxy = builder.playerProxy
        networkErrorRetryCount = builder.networkErrorRetryCount
        checkWindowFocus = builder.checkWindowFocus
        canPlayVisibleRatio = builder.canPlayVisibleRatio
        showControls = builder.showControls
        autoGainAudioFocus = builder.autoGainAudioFocus
        extras = builder.extras
        useSurfaceView = builder.useSurfaceView
        zOrderMediaOverlay = builder.zOrderMediaOverlay
    }

}
