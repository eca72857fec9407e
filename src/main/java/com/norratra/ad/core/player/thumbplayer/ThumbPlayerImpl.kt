/*
 * Wraps a ThumbPlayer ITPPlayer behind the IMediaPlayerProxy interface so the ad SDK can drive it
 * like its other players. The constructor first makes sure the ThumbPlayer SDK is set up. It does
 * this either through TmeAdSdk.thumbPlayerInitProxy or through a one-time initSdk call guarded by
 * the companion's shared sdkInitialized flag, and then creates the player in initPlayer. Most
 * playback calls are forwarded one to one, while setDataSource first builds a TPVideoInfo keyed by
 * the MD5 of the URL. Player callbacks pass through companion helpers that convert them into proxy
 * listener calls, and the state-change callback keeps playerState current for isPlaying.
 */
package com.norratra.ad.core.player.thumbplayer

import android.view.Surface
import android.view.TextureView
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.TPPlayerFactory
import com.tencent.thumbplayer.api.TPPlayerMgr
import com.tencent.thumbplayer.api.TPPlayerMsg
import com.tencent.thumbplayer.api.TPVideoInfo
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.log2.CoreLog as CoreLogger
import org.json.JSONException

/**
 * thumb播放器
 *
 */
class ThumbPlayerImpl(val p2pEnabled: Boolean) : IMediaPlayerProxy {
    init {
        // When the host supplies an init proxy, its thumbPlayerInit runs on every construction,
        // not just the first, and the local SDK setup below is skipped.
        initProxy?.let {
            it.thumbPlayerInit()
            sdkInitialized = true
        } ?: let {
            // Without a proxy, SDK setup happens once per process: sdkInitialized lives in the
            // companion, so later instances go straight to initPlayer. The same service type, or
            // the fallback 5810303 when none is set, is passed to both initSdk and
            // setProxyServiceType.
            if (!sdkInitialized) {
                val appId = AppUtils.getContext()
                TPPlayerMgr.initSdk(appId, "", TmeAdSdk.getServiceType() ?: 5810303)
                TPPlayerMgr.setProxyEnable(true)
                TPPlayerMgr.setProxyServiceType(TmeAdSdk.getServiceType() ?: 5810303)

                // Routes ThumbPlayer's own logging into CoreLog and prefixes each message with the
                // SDK's tag. Verbose lines are dropped unless TmeAdSdk.enableLog is on, while the
                // other levels are always handed to CoreLog. Each callback returns 0.
                TPPlayerMgr.setOnLogListener(object : TPPlayerMgr.OnLogListener {
                    override fun v(tag: String, msg: String): Int {
                        val logMessage = "tag：$tag，msg：$msg"
                        if (TmeAdSdk.enableLog) {
                            CoreLogger.getLogger().v(CoreLogger.buildTag("ThumbPlayerImpl"), logMessage)
                        }
                        return 0
                    }

                    override fun d(tag: String, msg: String): Int {
                        CoreLogger.debug("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                        return 0
                    }

                    override fun i(tag: String, msg: String): Int {
                        CoreLogger.info("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                        return 0
                    }

                    override fun w(tag: String, msg: String): Int {
                        CoreLogger.warn("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                        return 0
                    }

                    override fun e(tag: String, msg: String): Int {
                        CoreLogger.error("ThumbPlayerImpl", "tag：$tag，msg：$msg")
                        return 0
                    }
                })
                sdkInitialized = true
            }
        }

        initPlayer()
    }

    /**
     * This is declared after the init block, so its initializer runs after initPlayer has
     * registered the state listener and sets the state to 0 at that point. Until the first state
     * callback arrives, isPlaying is false.
     */
    private var playerState: Int = 0
    lateinit var mediaPlayer: ITPPlayer

    /**
     * Creates a new ITPPlayer and attaches the two listeners this class uses for itself:
     * download-progress logging through the info listener and state tracking through the
     * state-change listener.
     */
    fun initPlayer() {
        mediaPlayer = TPPlayerFactory.createTPPlayer(AppUtils.getContext())
        mediaPlayer.setOnInfoListener { player, infoType, arg1, arg2, arg3 ->
            logDownloadProgress(player, infoType, arg1, arg2, arg3)
        }
        mediaPlayer.setOnPlayerStateChangeListener { preState: Int, curState: Int ->
            onPlayerStateChanged(this, preState, curState)
        }
    }


    /**
     * The Long milliseconds are narrowed with toInt, which keeps only the low 32 bits, so values
     * above Int.MAX_VALUE (about 24.8 days) would wrap. duration and the Long seekTo overload
     * narrow the same way.
     */
    override val currentPosition: Int get() {
        return mediaPlayer.currentPositionMs.toInt()
    }

    override val duration: Int get() {
        return mediaPlayer.durationMs.toInt()
    }

    override val playerType: Int get() {
        return 2
    }

    override val videoHeight: Int get() {
        return mediaPlayer.videoHeight
    }

    override val videoWidth: Int get() {
        return mediaPlayer.videoWidth
    }

    /**
     * This value is derived rather than queried: playerState changes only in onPlayerStateChanged,
     * so it reflects the last state callback the player delivered.
     */
    override val isPlaying: Boolean get() {
        // 5 为播放中状态
        return playerState == 5
    }

    /**
     * Clears the player's surface when the view's texture goes away; the player itself is neither
     * stopped nor released here.
     */
    override fun onSurfaceTextureDestroyed() {
        mediaPlayer.setSurface(null)

    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    override fun release() {
        mediaPlayer.release()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    override fun seekTo(positionMs: Int) {
        mediaPlayer.seekTo(positionMs)
    }

    override fun seekTo(positionMs: Long, mode: Int) {
        mediaPlayer.seekTo(positionMs.toInt(), mode)
    }

    /**
     * Describes the source to ThumbPlayer's download layer before opening it. It builds one
     * TPDownloadParamData with the URL as both the play URL and the only CDN entry, plus a cache
     * file id and p2p flags, and wraps it in a TPVideoInfo.
     */
    override fun setDataSource(path: String) {
        CoreLogger.debug("ThumbPlayerImpl", "setDataSource, path = $path")
        val infoBuilder = TPVideoInfo.Builder()

        val tpDownloadParamData = TPDownloadParamData()
        //设置下载类型
        tpDownloadParamData.dlType = 0

        //设置回源播放 url
        val urlCdnidList: MutableList<String> = ArrayList()
        urlCdnidList.add(path)
        tpDownloadParamData.urlCdnidList = urlCdnidList
        tpDownloadParamData.setUrl(path)

        //设置下载的文件id，使用url的加密字符串，保存到cache中
        val fileId: String = EncryptManager.instance.computeMd5(path)
        tpDownloadParamData.downloadFileID = fileId

        //是否开启p2p下载(1:开启p2p下载,0:不开启p2p下载)
        tpDownloadParamData.fp2p = if (p2pEnabled) 1 else 0

        // The value is the Boolean's text, so it is "true" or "false" following p2pEnabled, the
        // same switch that sets fp2p above.
        tpDownloadParamData.extInfoMap = HashMap<String, String>().apply {
            //启用CDN服务
            put("dl_param_enable_teg_pcdn", p2pEnabled.toString())
        }
        infoBuilder.fileId(fileId)
        infoBuilder.downloadParamList(ArrayList<TPDownloadParamData>().apply {
            add(tpDownloadParamData)
        })

        // The video info is applied first and setDataSource is called last, both built from the
        // same path.
        infoBuilder.build().also {
            mediaPlayer.setVideoInfo(it)
        }

        mediaPlayer.setDataSource(path)

    }

    override fun setLooping(looping: Boolean) {
        mediaPlayer.setLoopback(looping)
    }

    /**
     * Each setter wraps the proxy listener in a ThumbPlayer callback, and a null listener still
     * installs a callback that then does nothing. The prepared, completion and seek callbacks
     * report this wrapper rather than the raw ITPPlayer.
     */
    override fun setOnCompletionListener(onCompletionListener: IMediaPlayerProxy.OnCompletionListener?) {
        mediaPlayer.setOnCompletionListener {
            notifyCompletion(onCompletionListener, this, it)
        }
    }

    override fun setOnErrorListener(onErrorListener: IMediaPlayerProxy.OnErrorListener?) {
        // Only the error type and code reach the listener; notifyError drops the player and the
        // two extra Long arguments.
        mediaPlayer.setOnErrorListener { player, errorType, errorCode, arg1, arg2 ->
            notifyError(onErrorListener, player, errorType, errorCode, arg1, arg2)
        }
    }

    /**
     * Installs an info callback on the same player that passes only the first-frame and buffering
     * codes on to the listener, as notifyPlayerInfo shows.
     */
    override fun setOnPlayerInfoListener(onPlayerInfoListener: IMediaPlayerProxy.OnPlayerInfoListener) {
        mediaPlayer.setOnInfoListener { player, what, arg1, arg2, obj ->
            notifyPlayerInfo(onPlayerInfoListener, player, what, arg1, arg2, obj)
        }
    }

    override fun setOnPreparedListener(onPreparedListener: IMediaPlayerProxy.OnPreparedListener?) {
        mediaPlayer.setOnPreparedListener {
            notifyPrepared(onPreparedListener, this, it)
        }
    }

    override fun setOnSeekCompleteListener(onSeekCompleteListener: IMediaPlayerProxy.OnSeekCompleteListener?) {
        mediaPlayer.setOnSeekCompleteListener {
            notifySeekComplete(onSeekCompleteListener, this, it)
        }
    }

    override fun setOnVideoSizeChangedListener(onVideoSizeChangedListener: IMediaPlayerProxy.OnVideoSizeChangedListener) {
        // Width and height arrive as Long and are narrowed to Int in notifyVideoSizeChanged.
        mediaPlayer.setOnVideoSizeChangedListener { player: ITPPlayer?, width: Long, height: Long ->
            notifyVideoSizeChanged(
                onVideoSizeChangedListener,
                player,
                width,
                height
            )
        }
    }

    override fun setOutputMute(mute: Boolean) {
        mediaPlayer.setOutputMute(mute)
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {

    }

    override fun setSurface(surface: Surface?, textureView: TextureView?) {
        mediaPlayer.setSurface(surface)
    }

    /**
     * Volume levels are not passed on; only the mute state changes. Both channels at 0f mute, and
     * anything else unmutes. For example, (0f, 0.3f) unmutes, and (0.3f, 0.3f) has the same effect
     * as (1f, 1f).
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (leftVolume == 0f && rightVolume == 0f) {
            mediaPlayer.setOutputMute(true)
        } else {
            mediaPlayer.setOutputMute(false)
        }
    }

    override fun start() {
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stop()
    }

    /**
     * Shared by all instances: the SDK-ready flag, the init proxy (read once when the companion is
     * first used), and stateless helpers that the instance lambdas call.
     */
    companion object {
        @JvmStatic
        private var sdkInitialized = false

        private val initProxy = TmeAdSdk.thumbPlayerInitProxy

        /**
         * Acts only on code 1006 when it carries a TPDownLoadProgressInfo; every other info code
         * is ignored here.
         */
        private fun logDownloadProgress(
            player: ITPPlayer,
            what: Int,
            arg1: Long,
            arg2: Long,
            obj: Any?
        ) {
            // 1006 为下载进度更新
            if (what == 1006 && obj is TPPlayerMsg.TPDownLoadProgressInfo) {
                try {
                    CoreLogger.info(
                        "ThumbPlayerImpl",
                        "下载进度更新，可播时长：" + obj.playableDurationMS +
                                "，下载速度：" + obj.downloadSpeedKBps +
                                "，当前文件字节数：" + obj.currentDownloadSize +
                                "，总文件字节数：" + obj.totalFileSize
                    )

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Takes the instance as a parameter because the companion has no instance of its own.
         * Writing curState here is what keeps isPlaying in step with the player.
         */
        private fun onPlayerStateChanged(
            thumbPlayer: ThumbPlayerImpl,
            preState: Int,
            curState: Int
        ) {
            CoreLogger.info(
                "ThumbPlayerImpl",
                "[stateChanged] preState = $preState,curState = $curState"
            )
            // 更新播放器状态
            thumbPlayer.playerState = curState
        }

        private fun notifyPrepared(
            onPreparedListener: IMediaPlayerProxy.OnPreparedListener?,
            thumbPlayer: ThumbPlayerImpl?,
            player: ITPPlayer?
        ) {
            onPreparedListener?.onPrepared(thumbPlayer)
        }

        private fun notifyCompletion(
            onCompletionListener: IMediaPlayerProxy.OnCompletionListener?,
            thumbPlayer: ThumbPlayerImpl?,
            player: ITPPlayer?
        ) {
            onCompletionListener?.onCompletion(
                thumbPlayer
            )
        }

        private fun notifyError(
            onErrorListener: IMediaPlayerProxy.OnErrorListener?,
            player: ITPPlayer?,
            errorType: Int,
            errorCode: Int,
            arg1: Long,
            arg2: Long
        ) {
            onErrorListener?.onError(
                errorType,
                errorCode
            )
        }

        private fun notifySeekComplete(
            onSeekCompleteListener: IMediaPlayerProxy.OnSeekCompleteListener?,
            thumbPlayer: ThumbPlayerImpl,
            player: ITPPlayer?
        ) {
            onSeekCompleteListener?.onSeekComplete(thumbPlayer)
        }

        private fun notifyVideoSizeChanged(
            onVideoSizeChangedListener: IMediaPlayerProxy.OnVideoSizeChangedListener,
            player: ITPPlayer?,
            width: Long,
            height: Long
        ) {

            onVideoSizeChangedListener.onVideoSizeChanged(width.toInt(), height.toInt())
        }

        /**
         * Logs every info code but forwards only 106, 200 and 201 to the matching listener method;
         * any other code produces only the log line.
         */
        private fun notifyPlayerInfo(
            onPlayerInfoListener: IMediaPlayerProxy.OnPlayerInfoListener,
            player: ITPPlayer?,
            what: Int,
            arg1: Long,
            arg2: Long,
            obj: Any?
        ) {

            CoreLogger.info("ThumbPlayerImpl", "onInfoChanged what:$what")
            when (what) {
                // 首帧开始渲染
                106 -> {
                    onPlayerInfoListener.onVideoStarted()
                }
                // 缓冲开始
                200 -> {
                    onPlayerInfoListener.onVideoBufferingStart()
                }
                // 缓冲结束
                201 -> {
                    onPlayerInfoListener.onVideoBufferingEnd()
                }
            }
        }
    }


}
