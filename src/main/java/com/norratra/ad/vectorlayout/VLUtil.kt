/*
 * Handles vector-layout card templates. It derives a card name from its URL and checks for or
 * downloads the matching .card file in the VL bundle directory. It records in cacheStore which
 * card name each posId last downloaded, and reports once per posId whether the configured card is
 * present. It also builds the adinfo JSON from an AdInfo. downloadVLIfNeed decides whether to
 * download and keeps the cache mapping current. downloadVLFile forwards every DownloadManager
 * event to the caller and adds a vl_download performance report on completion or failure.
 */
package com.norratra.ad.vectorlayout

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download4.DownloadRequest2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object VLUtil {

    fun isCardDownloaded(vectorLayoutUrl: String): Boolean {
        // An empty URL returns false without touching the file system; otherwise this checks for
        // <bundle dir><card name>.card.
        if (vectorLayoutUrl.isEmpty()) return false
        return File(FileUtils.getVLBundleDir() + getCardName(vectorLayoutUrl) + ".card").exists()
    }

    fun getCardName(vectorLayoutUrl: String): String {
        // Takes the last path segment and cuts the final ".card": "a/b/foo.card" gives "foo". A
        // URL without ".card", such as "a/b/foo", also gives "foo".
        return vectorLayoutUrl.substringAfterLast("/").substringBeforeLast(".card")
    }

    fun String?.isPreviewId(): Boolean {
        // A null receiver counts as not a preview id.
        return this?.contains("previewID") ?: false
    }

    private val idList = listOf(
        "2891860716803883856",
        "5357888276617270348",
        "2852370657281356734",
        "6666377482398110236",
        "184"
    )

    /**  按广告位缓存模板 card 的名称 */
    val cacheStore = VLCacheStore()

    /**
     * Concurrent set of posIds already reported by reportVLCache, shared for the life of this
     * object.
     */
    private val reportedPosIds = CopyOnWriteArraySet<String>()
    
    /**  上报广告位配置的矢量模板是否已下载，每个广告位只上报一次 */
    fun reportVLCache(posId: String) {
        if (reportedPosIds.contains(posId)) {
            CoreLog.debug("VLUtil", "$posId already report")
            return
        }
        // Only a posId with a non-blank configured URL is marked as reported, so a pos with no URL
        // yet is checked again on later calls. The code is "1" when the card file exists and "0"
        // otherwise, and ext carries the URL.
        val vectorLayoutUrl = PosConfigManager.getPosConfig(posId)?.vectorLayoutUrl?.takeIf { it.isNotBlank() }
        if (vectorLayoutUrl != null) {
            reportedPosIds.add(posId)
            AttaReportManager.reportAtta(
                "vlcache",
                null,
                posId = posId,
                code = if (isCardDownloaded(vectorLayoutUrl)) "1" else "0",
                ext = vectorLayoutUrl
            )
        }
    }

    /**  下载矢量模板 */
    fun String.downloadVL(posId: String) {
        // Fire-and-forget form with no callback; the return value is dropped.
        this.downloadVLIfNeed(posId, null)
    }

    /**  下载矢量模板 */
    fun String?.downloadVLIfNeed(posId: String, callback: ValueCallback<Boolean>?): Boolean {
        // The return value is true only when a download was started. The callback, not the return
        // value, tells whether a card is available: an empty URL gives false/false, and a matching
        // cached card gives callback true with return false.
        val vectorLayoutUrl = this
        if (vectorLayoutUrl.isNullOrEmpty()) {
            callback?.onReceiveValue(false)
            return false
        }

        val vlCardName = getCardName(vectorLayoutUrl)
        // cacheStore maps posId to the card name last downloaded for it; "" means nothing is
        // recorded yet.
        val oldCardName = cacheStore.getString(posId, "")
        val oldFile = File(FileUtils.getVLBundleDir() + oldCardName + ".card")
        // "新卡片有旧的卡片都存在就不需下载"场景会进入此处?
        if (vlCardName == oldCardName && oldFile.exists()) {
            callback?.onReceiveValue(true)
            return false
        }
        CoreLog.info("VLUtil", "downloadVL $vectorLayoutUrl ")
        downloadVLFile(vlCardName, vectorLayoutUrl, object : DownloadListener2 {
            override fun onConnecting() {
            }

            override fun onConnected(offset: Long, resumable: Boolean, isPartial: Boolean) {
            }

            override fun onPartialDownloadCompleted(partBytes: Long, partIndex: Int, totalBytes: Long) {
            }

            override fun onPaused() {
            }

            override fun onStarted() {
            }

            override fun onProgress(downloaded: Long, total: Long, percent: Int) {
            }

            override fun onCanceled() {
                callback?.onReceiveValue(false)
            }

            // Completion reports true; failure or cancel reports false.
            override fun onCompleted() {
                CoreLog.info("VLUtil", "downloadVLIfNeed onCompleted $vectorLayoutUrl ")
                // The new name is stored before the callback fires, so a callback that reads
                // cacheStore already sees this card.
                cacheStore.putString(posId, vlCardName)
                callback?.onReceiveValue(true)
                // The old file is deleted only when the name changed. With the same name, oldFile
                // is the file that was just written and must be kept. Deletion runs on the IO
                // executor, not in this listener.
                if (vlCardName != oldCardName) {
                    postToIo {
                        oldFile.delete()
                    }
                }
            }

            override fun onFailed(exception: DownloadException?) {
                callback?.onReceiveValue(false)
            }
        })
        return true
    }

    /**
     * Builds {"adinfo": {base, ui, customParam, entryPosId}, "skiptext": ...}. Any exception is
     * logged and whatever was built so far is returned. A failure before jsonData.put("adinfo")
     * leaves the result without an adinfo key.
     */
    fun convertAdToVLData(adData: AdInfo): JSONObject {
        val jsonData = JSONObject()
        try {
            val adInfo = JSONObject()

            val base = adData.base?.let {
                // If Gson serialization fails, getOrDefault yields "". JSONObject("") then throws,
                // and the outer catch handles it.
                JSONObject(it.runCatching { JsonUtils.toJson(JsonUtils.gson(), this) }.getOrDefault(""))
            } ?: JSONObject()
            adInfo.put("base", base)

            val ui = adData.ui?.let {
                JSONObject(it.runCatching { JsonUtils.toJson(JsonUtils.gson(), this) }.getOrDefault(""))
            } ?: JSONObject()
            // The video field is also exposed as ui.video_url, added beside the serialized ui
            // fields.
            adData.ui?.video?.let {
                ui.put("video_url", it)
            }
            adInfo.put("ui", ui)

            // A blank or null customParam becomes an empty object. A non-JSON string throws and
            // ends the conversion at this step.
            val customParam = adData.customParam?.takeIf { it.isNotBlank() }?.let {
                JSONObject(it)
            } ?: JSONObject()
            adInfo.put("customParam", customParam)

            adInfo.put("entryPosId", adData.entryPosId)

            jsonData.put("adinfo", adInfo)

            jsonData.put("skiptext", "跳过")

        } catch (th: Throwable) {
            CoreLog.errorWithThrowable("VLUtil", "convertSplashAdBeanToVLData error", th)
        }
        return jsonData
    }

    internal fun downloadVLFile(vlFileName: String, vectorLayoutUrl: String, listener: DownloadListener2?) {
        // Both values are vars because the listener below updates them. startTimestamp is reset at
        // onStarted, so the reported cost excludes time before the task starts. complete holds the
        // last downloaded count from onProgress and stays 0 if no progress was reported.
        var startTimestamp = System.currentTimeMillis()
        var complete = 0L
        // 卡片文件保存到矢量模板目录下，文件名为 <卡片名>.card
        val request = DownloadRequest2(
            File(FileUtils.getVLBundleDir()), "$vlFileName.card", vectorLayoutUrl, false, 0L, 102400L, 0L, 0L,
            false, null, 0L, 0, 0, false, false, 0, 0L
        )
        // Falls back to AppUtils.getContext() when TmeAdSdk has no context. If that throws, the
        // caller gets an IllegalStateException and no task is started.
        val context: Context = TmeAdSdk.appContext ?: try {
            AppUtils.getContext()
        } catch (th: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        // The URL doubles as the task key passed to startTask. Each event is forwarded to the
        // optional listener first, then used for timing and reporting.
        DownloadManager.getInstance(context).startTask(
            request,
            vectorLayoutUrl,
            object : DownloadListener2 {
                override fun onConnecting() {
                    listener?.onConnecting()
                }

                override fun onConnected(offset: Long, resumable: Boolean, isPartial: Boolean) {
                    listener?.onConnected(offset, resumable, isPartial)
                }

                override fun onPartialDownloadCompleted(partBytes: Long, partIndex: Int, totalBytes: Long) {
                    listener?.onPartialDownloadCompleted(partBytes, partIndex, totalBytes)
                }

                override fun onPaused() {
                    listener?.onPaused()
                }

                override fun onStarted() {
                    listener?.onStarted()
                    startTimestamp = System.currentTimeMillis()
                }

                override fun onProgress(downloaded: Long, total: Long, percent: Int) {
                    listener?.onProgress(downloaded, total, percent)
                    complete = downloaded
                }

                override fun onCanceled() {
                    CoreLog.debug("VLUtil", "onCanceled")
                    listener?.onCanceled()
                }

                override fun onCompleted() {
                    listener?.onCompleted()
                    // Success is reported with result 1, the URL, the elapsed time since onStarted
                    // and the last progress byte count.
                    PerformanceReporter.reportWithRandomFilter {
                        PerformanceInfo("vl_download").apply {
                            setResLink(vectorLayoutUrl)
                            setICostTime(System.currentTimeMillis() - startTimestamp)
                            setResult(1)
                            setDownBytes(complete)
                        }
                    }
                }

                override fun onFailed(exception: DownloadException?) {
                    listener?.onFailed(exception)
                    // Failure uses the same fields with result 0, plus the exception's error code,
                    // which is null when no exception was given.
                    PerformanceReporter.reportWithRandomFilter {
                        PerformanceInfo("vl_download").apply {
                            setResLink(vectorLayoutUrl)
                            setICostTime(System.currentTimeMillis() - startTimestamp)
                            setResult(0)
                            setDownBytes(complete)
                            setErrorCode(exception?.errorCode)
                        }
                    }
                    LogHelper.log(StringBuilder("onFailed "), exception?.message, "VLUtil")
                }
            }
        )
    }
}
