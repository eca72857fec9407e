package com.norratra.ad.media

import com.norratra.ad.integration.IMediaPlayerProxy
import java.util.concurrent.ConcurrentHashMap

/**
 * ================================================
 * 类的用途: 播放器配置
 * ================================================
 */
class PlayerConfig(builder: Builder) {

    /**
     * Holds builder.autoPlay, which defaults to true.
     */
    val muteOnStart2: Boolean
    val soundEnabled: Boolean
    val keepScreenOn: Boolean
    /**
     * Set only through enableUseCache(), which writes disableLoadingIndicatorFlag.
     */
    val useCache: Boolean
    val pauseOnDetach: Boolean
    val autoResume: Boolean
    val showProgress: Boolean
    val allowSeek: Boolean
    val loadingIndicator: Boolean
    val repeat: Boolean
    val preload: Boolean
    val fullScreenEnabled: Boolean
    val bufferSizeKb: Int
    val retryOnError: Boolean
    val maxRetryCount: Int
    val timeoutSeconds: Int
    val reportEnabled: Boolean
    val dataSaver: Boolean
    val hardwareDecode: Boolean
    val renderMode: Int
    val maxBitrate: Int
    val monitorNetwork: Boolean
    val stopOnError: Boolean
    val skipAd: Boolean
    val controlsVisible: Boolean
    /**
     * Mutable, so the proxy can be replaced after build().
     */
    var playerProxy: IMediaPlayerProxy?
    val startPositionMs: Int
    val progressEnabled: Boolean
    val progressIntervalMs: Int
    val showControls: Boolean
    val muteOnStart: Boolean
    val extras: MutableMap<String, Any>
    val debugLog: Boolean
    val trackEvents: Boolean

    object BuilderFactory {
        @JvmStatic
        fun newBuilder(): Builder{
            return Builder()
        }
    }

    /**
     * Fields with no setter here, such as allowSeek, repeat, preload, bufferSizeKb, maxRetryCount,
     * timeoutSeconds, maxBitrate, startPositionMs and muteOnStart, always reach the config with
     * their defaults.
     */
    class Builder {

        //使用缓存
        internal var disableLoadingIndicatorFlag = false

        //自动播放
        internal var autoPlay = true

        //是否开启声音
        internal var soundEnabled = false

        //保持屏幕常亮
        internal var keepScreenOn = false

        //脱离窗口时暂停
        internal var pauseOnDetach = false

        //自动恢复播放
        internal var autoResume = true

        //显示进度条
        internal var showProgress = false

        //允许快进
        internal var allowSeek = false

        //显示加载指示器
        internal var loadingIndicator = true

        //循环播放
        internal var repeat = false

        //预加载
        internal var preload = false

        //全屏
        internal var fullScreenEnabled = false

        // 缓冲大小
        internal var bufferSizeKb = 0

        //出错时重试
        internal var retryOnError = false

        //最大重试次数
        internal var maxRetryCount = 0

        //超时时长
        internal var timeoutSeconds = 0

        //启用统计
        internal var reportEnabled = true

        //启用省流量模式
        internal var dataSaver = false

        //启用硬解模式
        internal var hardwareDecode = false

        //渲染模式
        internal var renderMode = 2

        // 最大码率
        internal var maxBitrate = 0

        // 启用网络变化监听
        internal var monitorNetwork = false

        // 播放错误启用结束当前视频播放
        internal var stopOnError = false

        // 支持跳过
        internal var skipAd = false

        //显示控制栏
        internal var controlsVisible = true

        // 自定义播放器
        internal var playerProxy: IMediaPlayerProxy? = null

        //播放开始位置偏移
        internal var startPositionMs = 0

        // 上报进度
        internal var progressEnabled = true

        //进度监听间隔
        internal var progressIntervalMs = 50

        //显示播放控制栏
        internal var showControls = true

        // 开始播放静音
        internal var muteOnStart = false
        /**
         * ConcurrentHashMap rejects null keys and null values. The map is shared by reference with
         * every config built from this builder.
         */
        internal var extras: MutableMap<String, Any> = ConcurrentHashMap()

        //启用调试日志
        internal var debugLog = false

        //事件回调
        internal var trackEvents = false

        fun enableSound(): Builder {
            this.soundEnabled = true
            return this
        }

        /**
         * pauseOnDetach already defaults to false, so on a fresh builder this changes nothing.
         */
        fun disablePauseOnDetach(): Builder {
            this.pauseOnDetach = false
            return this
        }

        /**
         * showProgress already defaults to false.
         */
        fun disableShowProgress(): Builder {
            this.showProgress = false
            return this
        }

        /**
         * keepScreenOn already defaults to false.
         */
        fun disableKeepScreenOn(): Builder {
            this.keepScreenOn = false
            return this
        }

        /**
         * loadingIndicator defaults to true, so this call does change the result.
         */
        fun disableLoadingIndicator(): Builder {
            this.loadingIndicator = false
            return this
        }

        fun setReportEnabled(enabled: Boolean): Builder {
            this.reportEnabled = enabled
            return this
        }

        /**
         * Returns Unit and cannot be chained. setProgressIntervalMs, setProgressEnabled,
         * setTrackEvents and setDebugLog are the same.
         */
        fun setRenderMode(renderMode: Int) {
            this.renderMode = renderMode
        }

        fun setAutoPlay(autoPlay: Boolean): Builder {
            this.autoPlay = autoPlay
            return this
        }

        /**
         * The default interval is 50 ms. No range check is made.
         */
        fun setProgressIntervalMs(progressIntervalMs: Int) {
            this.progressIntervalMs = progressIntervalMs
        }

        /**
         * Sets the flag that build() copies into useCache.
         */
        fun enableUseCache(): Builder {
            this.disableLoadingIndicatorFlag = true
            return this
        }

        fun setProgressEnabled(progressEnabled: Boolean) {
            this.progressEnabled = progressEnabled
        }

        fun enableAutoResume(): Builder{
            this.autoResume = true
            return this
        }

        fun setTrackEvents(trackEvents: Boolean) {
            this.trackEvents = trackEvents
        }

        fun enableDataSaver(): Builder {
            this.dataSaver = true
            return this
        }

        fun setHardwareDecode(hardwareDecode: Boolean): Builder {
            this.hardwareDecode = hardwareDecode
            return this
        }

        fun setDebugLog(debugLog: Boolean) {
            this.debugLog = debugLog
        }

        fun build(): PlayerConfig {
            return PlayerConfig(this)
        }
    }

    /**
     * Values are copied once at build time. Later builder changes do not reach this config, except
     * through the shared extras map.
     */
    init {
        useCache = builder.disableLoadingIndicatorFlag
        muteOnStart2 = builder.autoPlay
        soundEnabled = builder.soundEnabled
        keepScreenOn = builder.keepScreenOn
        pauseOnDetach = builder.pauseOnDetach
        autoResume = builder.autoResume
        showProgress = builder.showProgress
        allowSeek = builder.allowSeek
        loadingIndicator = builder.loadingIndicator
        repeat = builder.repeat
        preload = builder.preload
        fullScreenEnabled = builder.fullScreenEnabled
        bufferSizeKb = builder.bufferSizeKb
        retryOnError = builder.retryOnError
        maxRetryCount = builder.maxRetryCount
        timeoutSeconds = builder.timeoutSeconds
        reportEnabled = builder.reportEnabled
        dataSaver = builder.dataSaver
        hardwareDecode = builder.hardwareDecode
        renderMode = builder.renderMode
        maxBitrate = builder.maxBitrate
        monitorNetwork = builder.monitorNetwork
        stopOnError = builder.stopOnError
        skipAd = builder.skipAd
        controlsVisible = builder.controlsVisible
        playerProxy = builder.playerProxy
        startPositionMs = builder.startPositionMs
        progressEnabled = builder.progressEnabled
        progressIntervalMs = builder.progressIntervalMs
        showControls = builder.showControls
        muteOnStart = builder.muteOnStart
        // The same map instance as builder.extras, not a copy.
        extras = builder.extras
        debugLog = builder.debugLog
        trackEvents = builder.trackEvents
    }

}
