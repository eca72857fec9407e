/*
 * Decides, when the wrapped VideoView reports a playback error, whether to rebuild the view and
 * with which URL, or to hand the error back by returning false. handleError first drops a repeat
 * of the previous what/extra pair. It then branches on videoView.playerType and spends either the
 * media-server budget, which starts at 3, or networkRetryCount. Rebuilds go through
 * reworkVideoView, which counts them and may swap an H265 URL for its mapped one before reInit.
 * When the network is down, one lazily created NetworkCallback is registered and rebuilds once
 * connectivity changes, while some retries are only signalled to the caller's ValueCallback as
 * PlayerInfo with extra_code 1 or 2.
 */
package com.norratra.ad.core.player

import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.cache4.BooleanLogUtils
import com.norratra.ad.network.NetworkType2
import com.norratra.ad.player.VideoH265Util
import com.norratra.ad.tmead.core.madmodel.isH265Url
import com.norratra.ad.util.NetworkUtils2
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** 视频播放失败重试时需要重建VideoView的逻辑 */
internal class VideoViewReworkController(
    private val videoView: VideoView,
    @Volatile private var networkRetryCount: Int,
) {

    // 强制重建VideoView的次数
    @Volatile
    @JvmField var reworkCount = 0

    // VideoView的log的tag
    private val tag: String = "VideoViewReworkController:${System.identityHashCode(videoView)}"

    /**
     * playerRetryPending is set when a playerType 2 or 3 retry waits for the network and cleared
     * when such a rebuild runs at once; networkRetryPending is set only in doRetryOnNetworkError.
     */
    private val playerRetryPending: AtomicBoolean = AtomicBoolean(false)
    private val networkRetryPending: AtomicBoolean = AtomicBoolean(false)

    // MediaServerDied 最大重试次数
    @Volatile
    private var mediaServerRetryCount: Int = 3

    /**
     * Holds the url of the latest handleError call, or an empty string when that url was null;
     * NetworkCallback rebuilds with whatever value is here when connectivity returns, not the
     * value at registration.
     */
    @Volatile private var currentUrl: String = ""

    /**
     * -1 in both means no error has been seen yet; handleError uses the pair to reject an
     * identical repeat and to decide whether to append to errorHistory.
     */
    @JvmField var lastWhat = -1
    @JvmField var lastExtra = -1
    /**
     * Gets a "what,extra;" entry for each accepted error after the first; e.g. errors (1,-1004)
     * then (100,0) leave "100,0;", and a rejected repeat adds nothing.
     */
    @JvmField val errorHistory = StringBuilder()

    /**
     * lazy yields one NetworkCallback per controller, so every registration passes the same object
     * and onStatusChanged can find and remove it by identity.
     */
    @JvmField val networkCallback = lazy {
        NetworkCallback(this)
    }

    /**
     * 若onError事件上报 what/extra 同上一次相同，则直接放弃本次操作，交由上层处理。
     */
    fun handleError(
        what: Int,
        extra: Int,
        videoState: Int,
        url: String?,
        fixErrorEnabled: Boolean,
        callback: ValueCallback<PlayerInfo>?,
    ): Boolean {
        // Returns true when a rebuild has started, a retry was signalled to callback, or a rebuild
        // is deferred until the network returns; false leaves the error to the caller.
        CoreLog.info(
                    tag, "[tryReworkOnError] playerType:${videoView.playerType} " +
                    "videoState:$videoState what:$what, extra:$extra"
        )
        // A repeat of the exact previous pair is rejected before any budget is spent, so a rebuild
        // that fails the same way ends the chain; an alternating pair such as A, B, A is handled
        // each time.
        if (lastWhat == what && lastExtra == extra) {
            CoreLog.info(tag, "rework operation is not work")
            return false
        }
        if (lastWhat != -1 || lastExtra != -1) {
            errorHistory.append("$what,$extra;")
        }
        lastWhat = what
        lastExtra = extra
        // startsWith("http") also matches https; a null url counts as local here and leaves
        // currentUrl empty.
        val isUrlHttpUrl = url?.let { url.startsWith("http") } ?: false
        currentUrl = url ?: ""
        when (videoView.playerType) {
            1 -> {
                // For playerType 1, a media-server death spends mediaServerRetryCount; once that
                // reaches 0 the error does not return but falls through to the network-retry
                // checks below.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    AdDebugLogger.logRetry(
                                    StringBuilder("onError, media server died, try to reinit, retryTime = "),
                                    mediaServerRetryCount,
                                    tag
                    )
                    if (mediaServerRetryCount > 0) {
                        mediaServerRetryCount--
                        reworkVideoView(currentUrl)
                        return true
                    }
                } else if (videoState == 6 || videoState == 7) {
                    // Other errors in videoState 6 or 7 go straight back to the caller without a
                    // retry.
                    return false
                }
                if (networkRetryCount > 0) {
                    if (isUrlHttpUrl) {
                        // 确定url为网络资源，再确定是否是缓存文件
                        val cacheFileUrl =
                                videoView.originUrl.let { VideoCacheProxyWrapper.getCacheFileUrl(it) }
                        // The cache is looked up by videoView.originUrl, not the reported url;
                        // replaying a cached copy does not spend networkRetryCount.
                        if (!cacheFileUrl.isNullOrBlank()) {
                            CoreLog.info(tag, "reworkVideoView use local file")
                            reworkVideoView(cacheFileUrl)
                            return true
                        }
                        AdDebugLogger.logRetry(
                                        StringBuilder("onError, network error cause, retryTime = "),
                                        networkRetryCount,
                                        tag
                        )
                        // No rebuild happens on this path: doRetryOnNetworkError either signals
                        // callback or waits for the network.
                        return doRetryOnNetworkError(what, extra, callback)
                    } else {
                        // url为本地资源
                        if (extra == MediaPlayer.MEDIA_ERROR_IO ||
                                        extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
                            // IO and system errors on a local file go to doRetryOnFileError, which
                            // deletes the file before any retry; other extras rebuild only when
                            // fixErrorEnabled.
                            return doRetryOnFileError(url, callback)
                        } else if (fixErrorEnabled) {
                            // 其他错误：开启修复时直接用原地址重建
                            networkRetryCount--
                            reworkVideoView(
                                currentUrl
                            )
                            return true
                        } else {
                            return false
                        }
                    }
                } else {
                    return false
                }
            }
            // playerType 2 retries only what 2001, 1101 and 1103; other codes or an exhausted
            // budget fall out of the when to the final return false.
            2 -> {
                AdDebugLogger.logRetry(
                    StringBuilder("onError, network error cause, retryTime = "),
                    networkRetryCount,
                    tag
                )
                if (networkRetryCount > 0) {
                    when (what) {
                        2001, 1101, 1103 -> {
                            if (NetworkUtils2.isNetworkAvailable()) {
                                networkRetryCount--
                                playerRetryPending.set(false)
                                reworkVideoView(currentUrl)
                                return true
                            } else {
                                // With no network the budget is not spent yet; NetworkCallback
                                // decrements it when it finally rebuilds.
                                playerRetryPending.set(true)
                                NetworkUtils2.addNetworkStatusListener(networkCallback.value)
                                return true
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            3 -> {
                // For playerType 3, what 3 and 700000 use the media-server budget; all other codes
                // spend networkRetryCount and are retried only for the listed extra values.
                if (what != 3 && what != 700000) {
                    AdDebugLogger.logRetry(
                                    StringBuilder("onError, network error cause, retryTime = "),
                                    networkRetryCount,
                                    tag
                    )
                    if (networkRetryCount > 0) {
                        when (extra) {
                            1100, 2000, 2001, 2002, 2003, 2004 -> {
                                if (NetworkUtils2.isNetworkAvailable()) {
                                    networkRetryCount--
                                    playerRetryPending.set(false)
                                    reworkVideoView(
                                        currentUrl
                                    )
                                    return true
                                } else {
                                    playerRetryPending.set(true)
                                    NetworkUtils2.addNetworkStatusListener(networkCallback.value)
                                    return true
                                }
                            }
                            else -> {
                            }
                        }
                    }
                } else if (mediaServerRetryCount > 0) {
                    mediaServerRetryCount--
                    reworkVideoView(currentUrl)
                    return true
                }
            }
            else -> {
            }
        }
        // Reached by every branch that neither rebuilt nor deferred, including unknown player
        // types.
        return false
    }

    /**
     * 网络错误处理逻辑
     * @param what what
     * @param extra extra
     * @param callback ValueCallback
     * @return Boolean
     */
    private fun doRetryOnNetworkError(
        what: Int,
        extra: Int,
        callback: ValueCallback<PlayerInfo>?,
    ): Boolean {
        AdDebugLogger.logRetry(
                    StringBuilder("doRetryOnNetworkError networkErrorRetryTime:"),
            networkRetryCount,
                    tag
        )
        // Only system, IO, unsupported, 805 or a configured extra code qualify, and both outcomes
        // then return true: an available network spends one retry and sends PlayerInfo with
        // extra_code 1 for the caller to act on, while no network registers NetworkCallback
        // without spending.
        var needRetry = false
        val isTestScene = TmeConfigManager.useTestEnv

        // 扩展错误特征码
        val reworkErrorCodes = TmeConfigManager.videoReworkErrorCodes
        // A null videoReworkErrorCodes leaves only the fixed codes eligible.
        if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM || extra == MediaPlayer.MEDIA_ERROR_IO ||
                        extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == 805 ||
                        (reworkErrorCodes != null && reworkErrorCodes.contains(
                                extra
                        ))) {
            // 每次重试前先判断网络情况，避免无网络情况下的无效重试
            val networkAvailable = NetworkUtils2.isNetworkAvailable()
            BooleanLogUtils.logBoolean(
                "doRetryOnNetworkError networkAvailable:", networkAvailable, tag
            )
            if (networkAvailable) {
                // 当前网络可用，继续重试
                networkRetryCount--
                callback?.onReceiveValue(
                    PlayerInfo(
                        videoView.playerType, 1, Bundle().apply {
                            putInt("extra_code", 1)
                        }
                    )
                )
                needRetry = true
            } else {
                networkRetryPending.set(true)
                NetworkUtils2.addNetworkStatusListener(networkCallback.value)
                needRetry = true
            }
        }
        return needRetry
    }

    /** 本地文件播放出错时删除该文件，删除成功且网络可用时回调重试 */
    private fun doRetryOnFileError(
        path: String?,
        callback: ValueCallback<PlayerInfo>?,
    ): Boolean {
        var needRetry = false
        path?.let {
            val filePath = it.replace("file://", "")
            var deleteFileResult = false
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    val file = File(filePath)
                    if (file.exists()) {
                        file.delete()
                        // Set after delete() is called on an existing file; a missing file leaves
                        // it false, so no retry follows.
                        deleteFileResult = true
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e, StringBuilder("deleteFile error ex:"), "FileUtils")
                }
            }
            CoreLog.info(tag, "doRetryOnFileError path:$it, delete successful:$deleteFileResult")
            // Returning from let keeps needRetry false, so the caller gets false unless the file
            // was removed and the network is available.
            if (!deleteFileResult || !NetworkUtils2.isNetworkAvailable()) {
                return@let
            }
            val playerInfo = PlayerInfo(
                videoView.playerType,
                1,
                Bundle().apply {
                    putInt("extra_code", 2)
                }
            )
            // Spends one network retry and sends extra_code 2 to callback; the rebuild itself is
            // left to whoever handles that value.
            networkRetryCount--
            callback?.onReceiveValue(playerInfo)
            needRetry = true
        }
        return needRetry
    }

    /**
     * 重新创建VideoView
     * @param videoUrl String
     */
    private fun reworkVideoView(
        videoUrl: String
    ) {
        // Counts every rebuild attempt, including those started by NetworkCallback; the @JvmField
        // makes it readable from other classes.
        reworkCount++
        var url = videoUrl
        // 此处单独判断H265的情况
        if (videoUrl.isH265Url()) {
            // An H265 URL with a non-empty mapped URL is replaced by it; otherwise the H265 URL is
            // reused as is.
            val h264Url = VideoH265Util.getH265MappingUrl(videoUrl)
            if (h264Url?.isNotEmpty() == true) {
                CoreLog.error(tag, "reworkVideoView, h265播放失败，降级为H264")
                url = h264Url
            } else {
                CoreLog.error(tag, "reworkVideoView, h265播放失败，但是没有H264链接可用")
            }
        }
        // currentUrl keeps the original value, so a later rebuild starts from the H265 URL again
        // and maps it again.
        videoView.reInit(url)
    }

    /**
     * Groups an error's what/extra with the rework count and a message text.
     */
    data class VideoErrorInfo(
        val what: Int,
        val extra: Int,
        val reworkCount: Int,
        val lastErrorMsg: String,
    )

    /**
     * Keeps a strong reference to its controller and is registered through
     * NetworkUtils2.addNetworkStatusListener while a retry waits for connectivity.
     */
    class NetworkCallback(val entry: VideoViewReworkController) :
            NetworkUtils2.NetworkStatusListener {

        override fun onStatusChanged(oldType: NetworkType2?, newType: NetworkType2?) {
            val reworkController = entry
            CoreLog.info(reworkController.tag, "network change : $oldType -> $newType")
            // Only a change away from NETWORK_NO or NETWORK_UNKNOWN can trigger the rebuild.
            if ((oldType == NetworkType2.NETWORK_NO || oldType == NetworkType2.NETWORK_UNKNOWN) &&
                            (newType != NetworkType2.NETWORK_NO || newType != NetworkType2.NETWORK_UNKNOWN &&
                                reworkController.playerRetryPending.compareAndSet(true, false))
            ) {
                CoreLog.info(reworkController.tag, "reInit immediately")
                // Before rebuilding, removes every NetworkUtils2.listeners entry whose get()
                // returns this callback, so a later outage has to register it again.
                NetworkUtils2.listeners.removeAll(NetworkUtils2.listeners.filter { it?.get() == this }.toSet())
                // The deferred retry is paid for here, and the rebuild uses currentUrl from the
                // latest handleError call.
                reworkController.networkRetryCount--
                reworkController.reworkVideoView(
                    reworkController.currentUrl
                )
            }
        }
    }
}
