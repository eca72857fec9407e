/*
 * Routes video playback through either a simple no-cache proxy or a local socket proxy server, and
 * collects performance reports for each playback stage. initProxy picks the path and records the
 * chosen CacheTask per activity name in cacheEntries; only the simple path also adds the name to
 * activeUrls. The file helpers find cached data by the MD5 of the original URL inside the video
 * directory. The four report methods share one rule that derives a play scene of 0, 1 or 2 from
 * the player type, path and preload flag. Each then hands a PerformanceInfo builder to
 * PerformanceReporter.reportAsync with playSeq.
 */
package com.norratra.ad.cache.proxy

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.download.DownloadListener
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.player.VideoPlayTimeMarker
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import com.norratra.ad.videourl.VideoUrlBuilder
import java.io.File
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 封装对视频缓存代理服务各阶段的性能数据采集上报
 */
object VideoCacheProxyWrapper {

    /**
     * Keyed by activityName. A second init with the same name replaces the entry, and the task is
     * held only weakly, so an entry does not keep it alive.
     */
    @JvmField
    val cacheEntries = ConcurrentHashMap<String, VideoPlayerRenderStartInfo>()
    /**
     * Despite the name, this holds activityName values. Only the simple-proxy branch of initProxy
     * adds to it, and no code in this object removes entries.
     */
    @JvmField
    val activeUrls = CopyOnWriteArraySet<String>()

    /**
     * Returns a CacheTask for url and registers nothing when activityName is null. useSerialCache,
     * videoCacheTimeout and the listener reach only the socket server.
     */
    @JvmStatic
    fun initProxy(
        url: String,
        context: SoftReference<DownloadListener>?,
        posId: String,
        activityName: String?,
        useSerialCache: Boolean = false,
        adInfo: AdInfo? = null,
        videoCacheTimeout: Int = 10
    ): CacheTask {
        // 判断是否走新方案
        if (VideoUrlBuilder.canUseSimpleProxy(url, posId, adInfo)) {
            // Every simple-path call returns this same NoCacheProxy reference, so all such
            // cacheEntries point at one shared task.
            val instance = NoCacheProxy
            activityName?.let {
                activeUrls.add(it)
                cacheEntries[it] = VideoPlayerRenderStartInfo(WeakReference(instance))
            }
            CoreLog.info(TAG, "initProxy, 走新方案：简易")
            return instance
        }

        CoreLog.info(
            TAG,
            "initProxy, 走老方案：socket本地服务转发, videoCacheTimeout:$videoCacheTimeout, posId:$posId"
        )
        // 老方案：socket本地服务转发
        val instance = VideoCacheProxyServer(
            url, context, posId, activityName,
            useSerialCache, adInfo, videoCacheTimeout
        )
        // The entry is written before instance.initProxy() is called, so cacheEntries already
        // holds the server while it starts.
        activityName?.let {
            cacheEntries[it] = VideoPlayerRenderStartInfo(WeakReference(instance))
        }
        instance.initProxy()
        return instance
    }

    /**
     * 获得VideoCacheProxyServer已经缓存的长度
     */
    @JvmStatic
    fun getCachedFileLength(originUrl: String): Long {
        var cachedLength = 0L
        val videoDir = File(FileUtils.getVideoDir())
        // The file name is the MD5 of the original URL, the same key getCacheFileUrl uses. For
        // example, key k gives k.temp for the partial file and k for the finished one.
        val videoKey = EncryptManager.computeMd5(originUrl)
        val tempCachedFile = File(videoDir, "${videoKey}$TEMP_SUFFIX")
        val originCachedFile = File(videoDir, videoKey)
        // The .temp file is checked first, so a partial download reports its current size even if
        // a finished file exists too. If neither file exists, the result is 0.
        cachedLength = if (tempCachedFile.exists()) {
            tempCachedFile.length()
        } else if (originCachedFile.exists()) {
            originCachedFile.length()
        } else 0L
        return cachedLength
    }

    /**
     * 获得VideoCacheProxyServer已经缓存的文件地址，如果文件没有缓存好，就返回空
     */
    @JvmStatic
    fun getCacheFileUrl(url: String): String? {
        return try {
            val videoDir = File(FileUtils.getVideoDir())
            val videoKey = EncryptManager.computeMd5(url)
            val cacheFile = File(videoDir, videoKey)
            if (cacheFile.exists() && !cacheFile.path.endsWith(TEMP_SUFFIX)
                && !cacheFile.path.endsWith(".download")
            ) {
                Uri.fromFile(cacheFile).toString()
            } else null
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(TAG, "getCacheFileUrl error", e)
            null
        }
    }

    @JvmStatic
    fun reportVideoRenderingStart(
        originUrl: String,
        videoPath: String,
        playerType: Int,
        costTime: Long,
        posId: String?,
        isPreload: Boolean,
        predownloadSize: Long,
        playSeq: String?
    ) {

        // For playerType 2, a preload is scene 2; otherwise an empty videoPath is 0 and any other
        // path is 1. For other types, getPlayScene decides and an empty path stays 0. For example,
        // playerType 1 with /data/v.mp4 gives 0, and with an http path and isPreload false gives
        // 1.
        var playScene = 0
        if (playerType == 2) {
            playScene = if (!isPreload) {
                if (TextUtils.isEmpty(videoPath)) 0 else 1
            } else 2
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = getPlayScene(videoPath, isPreload)
        }

        // Calls with costTime 0 or above 1,000,000 are dropped with only a warning, and the scene
        // computed above goes unused. Negative values still pass this check.
        if (costTime == 0L || costTime > 1000000L) {
            CoreLog.warn(TAG, "onVideoRenderingStart, startTime or costTime invalid!")
            return
        }

        PerformanceReporter.reportAsync(playSeq) {
            PerformanceInfo("video_rendering_start")
                .let {
                    it.setSubAction("default_server")
                    it.setCostTime(costTime)
                    it.setUrl(originUrl)
                    it.setResLink(playScene.toString())
                    it.setResourceType(playerType.toLong())
                    it.setPosId(posId)
                    // Pre-downloaded bytes are attached only for the preload scene 2.
                    if (playScene == 2) {
                        it.setDownBytes(predownloadSize)
                    }
                    it
                }
        }
    }

    private const val TEMP_SUFFIX = ".temp"
    private const val TAG = "VideoCacheProxyWrapper"

    /**
     * 进行数据源初始化上报
     */
    @JvmStatic
    fun reportSetDataSource(
        originUrl: String,
        videoPath: String,
        playerType: Int,
        posId: String?,
        isPreload: Boolean,
        partPreDownloadSize: Long,
        playSeq: String?
    ) {

        // 当前播放场景
        var playScene = 0
        // Same scene rule as reportVideoRenderingStart; this report has no costTime to check.
        if (playerType == 2) {
            playScene = if (!isPreload) {
                if (TextUtils.isEmpty(videoPath)) 0 else 1
            } else 2
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = getPlayScene(videoPath, isPreload)
        }
        LogHelper.log(
            StringBuilder("reportSetDataSource, playerType = ").append(playerType).append(", playScene = ")
                .append(playScene).append(", predownloadSize = ").append(partPreDownloadSize),
            ", subAction = default_server", TAG
        )
        // The play-info marker is updated only when playSeq is non-null, but reportAsync below is
        // still called with a null playSeq.
        playSeq?.apply {
            VideoPlayTimeMarker.updatePlayInfo(
                this, playerType, playScene, partPreDownloadSize
            )
        }
        val subAction = "default_server"
        PerformanceReporter.reportAsync(playSeq) {
            PerformanceInfo("set_data_source")
                .let {
                    it.setSubAction(subAction)
                    it.setResLink(playScene.toString())
                    it.setResourceType(playerType.toLong())
                    // Unlike the render-start and prepared reports, downBytes is set here for
                    // every scene, including 0 and 1.
                    it.setDownBytes(partPreDownloadSize)
                    it.setPosId(posId)
                    it
                }
        }
    }

    /**
     * onPreparedPerformance
     */
    @JvmStatic
    fun reportOnVideoReady(
        originUrl: String,
        videoPath: String,
        playerType: Int,
        costTime: Long,
        posId: String?,
        isPreload: Boolean,
        predownloadSize: Long,
        playSeq: String?
    ) {
        // 上报视频准备逻辑
        var playScene = 0
        if (playerType == 2) {
            playScene = if (!isPreload) {
                if (TextUtils.isEmpty(videoPath)) 0 else 1
            } else 2
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = getPlayScene(videoPath, isPreload)
        }

        // Same bounds as reportVideoRenderingStart: 0 or over 1,000,000 skips both the debug log
        // and the report.
        if (costTime == 0L || costTime > 1000000L) {
            CoreLog.warn(TAG, "reportOnVideoReady, startTime or costTime invalid!")
            return
        }

        CoreLog.debug(
            TAG, "reportOnVideoReady, costTime = $costTime, playerType = $playerType" +
                    ", playScene = $playScene, predownloadSize = $predownloadSize"
        )
        PerformanceReporter.reportAsync(playSeq) {
            PerformanceInfo("video_prepared")
                .let {
                    it.setSubAction("default_server")
                    it.setCostTime(costTime)
                    it.setUrl(originUrl)
                    it.setResLink(playScene.toString())
                    it.setResourceType(playerType.toLong())
                    it.setPosId(posId)
                    if (playScene == 2) {
                        it.setDownBytes(predownloadSize)
                    }
                    it
                }
        }
    }

    /**
     * onErrorPerformance
     */
    @JvmStatic
    fun reportVideoError(
        originUrl: String,
        videoPath: String,
        errorCode: Int,
        errorMsg: Int,
        playerType: Int,
        posId: String?,
        isPreload: Boolean,
        playSeq: String?
    ) {
        // 上报视频错误逻辑
        var playScene = 0
        // Shared scene rule again. Error reports carry no costTime, so none are filtered out.
        if (playerType == 2) {
            playScene = if (!isPreload) {
                if (TextUtils.isEmpty(videoPath)) 0 else 1
            } else 2
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = getPlayScene(videoPath, isPreload)
        }

        AdDebugLogger.d(
            StringBuilder("onVideoError, url = ").append(originUrl).append(", playerType = ")
                .append(playerType).append(", playScene = "),
            playScene, TAG
        )
        PerformanceReporter.reportAsync(playSeq) {
            PerformanceInfo("play_video_error")
                .let {
                    it.setSubAction("default_server")
                    it.setErrorCode(errorCode)
                    // errorMsg is an Int code and is sent as text, for example "extra = 5".
                    it.setErrorMsg("extra = $errorMsg")
                    it.setResourceType(playerType.toLong())
                    it.setUrl(originUrl)
                    it.setResLink(playScene.toString())
                    it.setPosId(posId)
                    it
                }
        }
    }

    /**
     * Any string starting with http, including https, counts as remote. Anything else, such as a
     * file path or content URI, is scene 0.
     */
    private fun getPlayScene(url: String, isPreload: Boolean): Int {
        if (url.startsWith("http") == false) {
            return 0
        } else {
            return if (isPreload) 2 else 1
        }
    }

    /**
     * Per-activity record kept in cacheEntries. renderStartPlayerReadBytes stays -1 until a caller
     * assigns it.
     */
    data class VideoPlayerRenderStartInfo(
        var videoCacheProxy: WeakReference<CacheTask>?,
        var renderStartPlayerReadBytes: Long = -1
    )

}
