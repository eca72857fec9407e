/*
 * Preloads ad videos through ThumbPlayer's preload proxy into the video cache directory. preload
 * first makes sure the download proxy is set up, through TmeAdSdk.thumbPlayerInitProxy or
 * initDownloadProxy. It then creates a new preload manager for each call, attaches a listener that
 * turns progress, error and success into DownloadListener calls, and starts a preload keyed by the
 * URL's MD5. The object-wide sdkInitialized flag decides whether initDownloadProxy runs, and it is
 * cleared whenever the video directory is missing so that the proxy is set up again.
 */
package com.norratra.ad.core.player.thumbplayer

import android.content.Context
import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener
import com.norratra.ad.log2.CoreLog as CoreLogger
import com.norratra.ad.util.FileUtils
import kotlin.math.abs

/**
 * thumb播放器 Manager
 *
 */
object ThumbPlayerManager {

    @JvmStatic
    private var sdkInitialized = false
    private var downloadListener: DownloadListener? = null
    private val preloadEnabled = true

    @JvmStatic
    private val initProxy = TmeAdSdk.thumbPlayerInitProxy
    /**
     * Computed once, when the object is first used. The read succeeds only if the download-proxy
     * classes can be loaded; any Throwable, class-loading errors included, is logged and yields
     * false.
     */
    internal val dataTransportAvailable: Boolean = try {
        TPDownloadProxyFactory.a

        true
    } catch (e: Throwable) {
        CoreLogger.errorWithThrowable(
            "ThumbPlayerManager",
            "无中台播放器dataTransport包，使用unisdk预加载流程",
            e
        )
        false
    }

    @JvmStatic
    fun preload(
        p2pEnabled: Boolean,
        uri: String,
        listener: DownloadListener?,
        preloadDuration: Long,
        fileDuration: Long,
        preloadSize: Long
    ) {
        // With a host init proxy, its thumbPlayerInit runs on every preload. Otherwise, a missing
        // video directory clears the flag, so initDownloadProxy runs again and points the proxy at
        // that directory once more.
        initProxy?.let {
            it.thumbPlayerInit()
            sdkInitialized = true
        } ?: let {
            if (!FileUtils.fileExists(FileUtils.getVideoDir())) {
                sdkInitialized = false
            }
        }
        if (!sdkInitialized) {
            initDownloadProxy()
        }
        CoreLogger.info("ThumbPlayerManager", "初始化DataTransport成功")
        // This is the same MD5-of-URL key that ThumbPlayerImpl.setDataSource uses as its file id.
        val fileID: String = EncryptManager.instance.computeMd5(uri)
        val context: Context = AppUtils.getContext()
        // A new preload manager and a new listener are created for each call, so progress state is
        // kept per call.
        val tpPreloadManager: ITPPreloadProxy =
            TPP2PProxyFactory.createPreloadManager(
                context,
                TmeAdSdk.getServiceType() ?: 5810303
            )
        // This is a single object-wide field, so each preload call replaces it. Callbacks use
        // the listener passed to their own preload call.
        downloadListener = listener
        tpPreloadManager.setPreloadListener(object : ITPPreloadProxy.IPreloadListener {
            // This flag belongs to each listener object, so onConnected fires at most once per
            // preload call, on the first progress update.
            var connectNotify = false

            override fun onPrepareDownloadProgressUpdate(
                playableDurationMS: Int,
                downloadSpeedKBps: Int,
                currentDownloadSize: Long,
                totalFileSize: Long,
                extraInfo: String
            ) {
                // Logs only near the start or end of the download. For example, with a
                // totalFileSize of 10,000,000, a currentDownloadSize of 500 or 9,999,500 is
                // logged, but 5,000,000 is not.
                if (abs(totalFileSize - currentDownloadSize) < 1024 || currentDownloadSize < 1024) {
                    CoreLogger.info(
                        "ThumbPlayerManager",
                        "keyID：$fileID，video_url：$uri，可播时长：$playableDurationMS，下载速度：$downloadSpeedKBps，当前缓存文件大小：$currentDownloadSize，总文件大小：$totalFileSize"
                    )
                }
                if (!connectNotify) {
                    connectNotify = true
                    // The connected callback receives the total size from that first update, with
                    // both flags passed as true.
                    listener?.onConnected(totalFileSize, true, true)
                }
            }

            override fun onPrepareError() {
                CoreLogger.error(
                    "ThumbPlayerManager",
                    "preload error"
                )
                listener?.onFailed(DownloadException())
            }

            override fun onPrepareSuccess() {
                CoreLogger.info("ThumbPlayerManager", "preload success")
                listener?.onCompleted()
            }

        })
        val tpDownloadParamData =
            TPDownloadParamData()
        tpDownloadParamData.dlType = 0
        val urlCdnidList: MutableList<String> =
            ArrayList()
        urlCdnidList.add(uri)
        tpDownloadParamData.url = uri
        tpDownloadParamData.fp2p = if (p2pEnabled) 1 else 0
        tpDownloadParamData.urlCdnidList = urlCdnidList
        tpDownloadParamData.downloadFileID = fileID
        tpDownloadParamData.extInfoMap = HashMap<String, String>().apply {
            //启用CDN服务
            put("dl_param_enable_teg_pcdn", p2pEnabled.toString())
        }
        tpDownloadParamData.fileDuration = fileDuration
        // A positive byte size takes precedence. With a preloadSize of 0 or below, the preload is
        // limited by preloadDuration instead.
        if (preloadSize > 0) {
            tpDownloadParamData.preloadSize = preloadSize
            CoreLogger.info(
                "ThumbPlayerManager",
                "thumb player preloadSize = $preloadSize"
            )
        } else {
            tpDownloadParamData.preloadDuration = preloadDuration
            CoreLogger.info("ThumbPlayerManager", "thumb player  preloadDuration = $preloadDuration")
        }
        // If the proxy reports itself unavailable, the preload is skipped with a log line and the
        // listener receives no callback at all.
        if (tpPreloadManager.isAvailable()) {
            tpPreloadManager.startPreload(fileID, tpDownloadParamData)
        } else {
            CoreLogger.info(
                "ThumbPlayerManager","预加载代理无效，未进行预加载"
            )
        }
    }

    /**
     * Sets up the shared download proxy with the video directory as both path arguments. deinit is
     * called before init, so a repeated call, such as the one preload makes after the video
     * directory has disappeared, tears the proxy down before initialising it again.
     */
    @JvmStatic
    fun initDownloadProxy() {
        val initParam = TPDLProxyInitParam(
            TmeAdSdk.getServiceType() ?: 5810303, "2.37.4", "",
            FileUtils.getVideoDir(), FileUtils.getVideoDir(),
            "{\"proxy_config\": \"{\\\"VodCacheEnable\\\": true}\"}"
        )
        val tpDownloadProxy: ITPDownloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(
            TmeAdSdk.getServiceType() ?: 5810303
        )
        tpDownloadProxy.deinit()
        tpDownloadProxy.init(AppUtils.getContext(), initParam)
        sdkInitialized = true
    }

}
