/*
 * Keeps operation splash materials for each ad slot (posId) both in memory and in a per-slot JSON
 * preload file, downloads the files those materials reference, and answers which cached ads may be
 * shown. preloadReceive merges a newly delivered list with the stored file, drops materials no
 * longer delivered, persists the result, starts the missing downloads and arms a polling worker
 * that retries them. Download listeners count pending downloads per callback object and complete
 * the callback when the count drains. The query methods all filter the same cache by show limits,
 * show gaps, quota records, user match and file presence. init, or the lazy load in
 * checkInsertContent, must read the file before a slot's cache is used, and preloadReceive refuses
 * to run until init has succeeded.
 */
package com.norratra.ad.sort

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.configkey.ConfigKeyBuilder
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download.DownloadListener
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download.DownloadRequest
import com.norratra.ad.downloadapi.AdDownloader
import com.norratra.ad.concurrent.AsyncPollingWorker
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.textutil.LogAppender
import com.norratra.ad.network.NetworkType2 as NetworkType
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.operationsplash.OperationSplashRecord
import com.norratra.ad.operationsplash.OperationType
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.NetworkUtils2 as NetworkUtils
import com.norratra.ad.advalidity.AdValidityChecker
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * Also acts as a network status listener: downloadByUrl registers it, and onStatusChanged uses it
 * to retry URLs whose download failed.
 */
object SplashMaterialManager : NetworkUtils.NetworkStatusListener {

    /**
     * Set to true only by init, and only after the stored content was read without an exception;
     * preloadReceive answers false while it is still false.
     */
    @Volatile
    @JvmField
    var isInit: Boolean = false

    /**
     * Counts the runs of repeatDownloadTask since the current worker was armed; it goes back to 0
     * when the third run stops the worker.
     */
    @Volatile
    @JvmField
    var repeatCount: Int = 0

    /**
     * Null whenever no retry polling is active. preloadReceive creates a worker only while this is
     * null, and repeatDownloadTask clears it after its third run, so a later preload can arm a new
     * one.
     */
    @JvmField
    var repeatWorker: AsyncPollingWorker? = null

    /**
     * Outer key is posId, inner key is the ad id base.cl. A slot key being present means that
     * slot's file has already been loaded, because checkInsertContent reads the file only for
     * absent keys.
     */
    @JvmField
    val cacheMap: ConcurrentHashMap<String, ConcurrentHashMap<String, AdInfo>> = ConcurrentHashMap()

    /**
     * URLs whose download reported onFailed. Being a set, a URL that fails twice is held once;
     * onStatusChanged takes them out one per network change.
     */
    @JvmField
    val failedUrls: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    /**
     * Replaced by every preloadReceive call; superUserSplashFilter and checkBirthDayFilter compare
     * an ad's uin with it, and reports carry it.
     */
    @JvmField
    var currentUin: String? = ""

    // Pending download count per callback identity
    @JvmField
    val callbackCountMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()

    /**
     * Only writePreloadFile takes this lock, so concurrent writes of the preload files happen one
     * at a time.
     */
    @JvmField
    val fileLock: Any = Any()

    /**
     * preloadReceive turns this into milliseconds: 1 minute gives 60,000 ms in debug mode, and 10
     * minutes gives 600,000 ms otherwise.
     */
    @JvmField
    val repeatIntervalMinutes: Long = if (TmeAdSdk.debugMode) 1L else 10L

    // Periodically retries the downloads of all cached materials
    @JvmField
    val repeatTask: Runnable = Runnable { repeatDownloadTask() }

    /**
     * Called from the listener's onCompleted. It lowers the pending count kept under the
     * callback's identity hash, and once that count reaches zero it delivers true and drops the
     * entry. Example: three onStarted calls leave 3, and the third completion takes it 2, 1, 0 and
     * fires true. The "cached" report is sent for every completion, whether or not the callback
     * was counted.
     */
    @JvmStatic
    fun downloadSuccess(url: String, startTime: Long?, info: AdInfo?, posId: String?, callback: ValueCallback<Boolean>?) {
        StringLogUtils.logConcat("downloadSuccess ", url, "SplashMaterialManager")
        // A callback with no entry gets nothing here; this includes one whose entry onFailed
        // already removed, so it never receives true afterwards.
        if (callbackCountMap.containsKey(System.identityHashCode(callback))) {
            val count = callbackCountMap[System.identityHashCode(callback)] ?: 0
            CoreLog.i("SplashMaterialManager",
                    "\u4e0b\u8f7d\u5b8c\u6210 downloadSuccess " + count + " " + callbackCountMap.size)
            callbackCountMap[System.identityHashCode(callback)] = count - 1
            if ((callbackCountMap[System.identityHashCode(callback)] ?: 0) <= 0) {
                callback?.onReceiveValue(true)
                callbackCountMap.remove(System.identityHashCode(callback))
            }
        }
        attaReportSubaction(info, startTime, "cached", posId)
    }

    @JvmStatic
    fun showSplash(adInfo: AdInfo, posId: String) {
        // Show bookkeeping applies only to ads with adSource 9 or 18, or with clType 1; any other
        // ad returns here unchanged.
        if (adInfo.base?.adSource != 9L && adInfo.base?.clType != 1 && adInfo.base?.adSource != 18L) {
            CoreLog.i("SplashMaterialManager", "showSplash adSource no record " + adInfo.base?.adSource)
            return
        }
        // The counter is compared with ui.showMaxTime in isValidAd.
        adInfo.showTimes = adInfo.showTimes + 1
        // The first show sets only firstShowTime, and every later show moves lastShowTime while
        // firstShowTime stays. isValidAd measures the show gap from whichever of the two applies.
        if (adInfo.firstShowTime == 0L) {
            adInfo.firstShowTime = AdTimeUtils.getCurrentTime()
        } else {
            adInfo.lastShowTime = AdTimeUtils.getCurrentTime()
        }
        CoreLog.d("SplashMaterialManager",
                "showSplash \u66f4\u65b0\u5c55\u793a\u65f6\u95f4\uff1a " + adInfo.lastShowTime
                        + " \u66f4\u65b0\u5c55\u793a\u6b21\u6570\uff1a" + adInfo.showTimes)
        // The in-memory counters are already updated on the caller's thread; only the disk-backed
        // update, which reads and writes the preload file, runs on the IO executor.
        ExecutorUtils.execute(ExecutorType.IO) {
            updateCachedMaterial(adInfo, posId)
        }
    }

    /**
     * Decides between inserting and updating by scanning the stored file for an entry with the
     * same cl and the same version. If none matches, the ad is appended, the file is rewritten and
     * the ad is put into the slot map. Otherwise the show times and fakeExpo are copied onto the
     * in-memory copy and the file entry is replaced. Because a matching cl with a different
     * version still counts as new, the file then holds both versions, and on a later reload the
     * later entry wins in the map.
     */
    @JvmStatic
    fun updateCachedMaterial(info: AdInfo, posId: String) {
        val list = getPreloadFileContent(posId)
        var isNew = true
        for (item in list) {
            // Restores ui.posId from the item's posId; this change reaches disk only if the list
            // is written below.
            item.ui?.posId = item.posId
            if (item.base?.cl != info.base?.cl) {
                continue
            }
            if (item.base?.version == info.base?.version) {
                isNew = false
                break
            }
        }
        if (isNew) {
            list.add(info)
            writePreloadFile(list, posId)
        }
        LogHelper.appendAndLog(StringBuilder("updateCachedMaterial isNew:").append(isNew).append(" adId:"),
                info.base?.cl, "SplashMaterialManager")
        if (isNew) {
            CoreLog.d("SplashMaterialManager",
                    "updateCachedMaterial  \u63d2\u5165\u65b0\u7684\u6570\u636e adId:" + info.base?.cl)
            val map = getPosCache(posId)
            if (map != null) {
                map[info.base?.cl ?: ""] = info
            }
            return
        }
        // Nothing at all is changed, on disk or in memory, when the slot map has no entry for this
        // cl, even if the file does.
        val cached = getPosCache(posId)?.get(info.base?.cl ?: "")
        if (cached != null) {
            val map = getPosCache(posId)
            if (map != null) {
                val cachedInfo = map[info.base?.cl ?: ""]
                if (cachedInfo != null) {
                    // A cached copy that has never recorded a lastShowTime takes the incoming show
                    // as its first one. Example: cached lastShowTime 0 and info.firstShowTime 1000
                    // set cached.firstShowTime to 1000; otherwise only lastShowTime is copied.
                    if (cachedInfo.lastShowTime == 0L) {
                        CoreLog.d("SplashMaterialManager",
                                "updateCachedMaterial \u4e0a\u6b21\u6ca1\u5c55\u793a\u8fc7 \u66f4\u65b0 adId:" + info.base?.cl
                                        + " firstShowTime " + info.firstShowTime)
                        cachedInfo.firstShowTime = info.firstShowTime
                    } else {
                        CoreLog.d("SplashMaterialManager",
                                "updateCachedMaterial \u5c55\u793a\u8fc7 \u66f4\u65b0 adId:" + info.base?.cl
                                        + " lastShowTime " + info.lastShowTime)
                        cachedInfo.lastShowTime = info.lastShowTime
                    }
                    cachedInfo.base?.fakeExpo = info.base?.fakeExpo
                    CoreLog.d("SplashMaterialManager",
                            "updateCachedMaterial adId:" + info.base?.cl + " fakeExpo " + cachedInfo.base?.fakeExpo + ' ')
                    // Reads the file again and replaces the first entry with this cl by the
                    // incoming info, so the stored record carries the new counters.
                    val fileList = getPreloadFileContent(posId)
                    val oldInfo = fileList.firstOrNull { it.base?.cl == info.base?.cl }
                    if (oldInfo != null) {
                        CoreLog.d("SplashMaterialManager", "dataUpdate content")
                        fileList.remove(oldInfo)
                        fileList.add(info)
                        info.ui?.posId = info.posId
                        writePreloadFile(fileList, posId)
                    }
                    return
                }
            }
        }
    }

    /**
     * Removes the main material files of one ad from the operation directory, which are the image,
     * video, scroll icon and encrypted image, and also the extra resources handled by
     * deleteBirthDayInfo. A missing URL is passed on as an empty string. The log shows whether any
     * of the four main deletions succeeded.
     */
    @JvmStatic
    fun deleteMaterialFiles(operationAdBean: AdInfo) {
        val imgDeleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(operationAdBean.ui?.img ?: ""))
        val videoDeleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(operationAdBean.ui?.video ?: ""))
        val scrollIconDeleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(operationAdBean.ui?.scrollIconImage ?: ""))
        val aesImgDeleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(operationAdBean.ui?.aesImg ?: ""))
        val birthDayDeleted = deleteBirthDayInfo(operationAdBean)
        CoreLog.d("SplashMaterialManager",
                "fileDelete " + (imgDeleted || videoDeleted || scrollIconDeleted || aesImgDeleted)
                        + " deleteBirthDayInfo:" + birthDayDeleted)
    }

    /**
     * Only ads with adSource 12 and priority 0 are restricted. Such an ad fails when it carries a
     * non-empty uin that differs from currentUin, so uin "a" against currentUin "b" gives false,
     * while an empty uin passes. Every other ad passes.
     */
    @JvmStatic
    fun superUserSplashFilter(info: AdInfo): Boolean {
        if (info.base?.adSource == 12L && info.base?.priority == 0) {
            val uin = info.uin
            if (uin != null && uin.length > 0 && info.uin != currentUin) {
                CoreLog.d("SplashMaterialManager",
                        "superUserSplashFilter bean id: " + info.uin + " - " + currentUin + " ")
                return false
            }
        }
        return true
    }

    /**
     * Lists the clType 1 ads of the slot that pass isValidAd, have their files present and pass
     * AdValidityChecker, ordered by ascending priority, as "cl:version" strings. A single entry
     * with an empty cl or version makes the whole result null. An empty or absent slot gives an
     * empty array.
     */
    @JvmStatic
    fun getLiveCacheAdId(posId: String): Array<String>? {
        val list = ArrayList<String>()
        val config = OperationSplashConfig(posId)
        val values = getPosCache(posId)?.values
        // Copies the concurrent map's values so that filtering works on a snapshot while downloads
        // may still change the map.
        val sorted = if (values != null) {
            ArrayList(values).filter { info ->
                info.base?.clType == 1 && isValidAd(info, config) && checkFile(info) && AdValidityChecker.isValidAd(info)
            }.sortedBy { it.base?.priority }
        } else {
            emptyList()
        }
        for (info in sorted) {
            val cl = info.base?.cl
            val version = info.base?.version
            if (!TextUtils.isEmpty(cl) && !TextUtils.isEmpty(version)) {
                list.add(cl + ":" + version)
                continue
            }
            CoreLog.d("SplashMaterialManager", "getLiveCacheAdId error :null adid:" + cl + "  version:" + version)
            return null
        }
        return list.toTypedArray()
    }

    /**
     * Gives the ads that may be shown now for a slot: adSource 9 or 12, within the show limit and
     * gap, allowed by the slot's show record, with a valid local clock, passing the validity
     * checker, matching the user, with complete red-packet videos and with main files on disk. Ads
     * of equal priority are shuffled by getSamePriorityRandom. A null or empty posId gives an
     * empty list.
     */
    @JvmStatic
    fun getValidList(posId: String?): List<AdInfo> {
        val config = OperationSplashConfig(posId)
        val record = OperationSplashRecord(posId)
        checkInsertContent(posId)
        val map = getPosCache(posId)
        if (map != null) {
            val values = map.values
            CoreLog.d("SplashMaterialManager", "getValidList size " + values.size)
            return ArrayList(values).filter { info ->
                (info.base?.adSource == 9L || info.base?.adSource == 12L)
                        && isValidAd(info, config) && checkSplashRecord(info, record)
                        && AdTimeUtils.isLocalElapsedRealtimeValid() && AdValidityChecker.isValidAd(info)
                        && superUserSplashFilter(info) && checkRedPacket(info) && checkFile(info)
            }.sortedWith(getSamePriorityRandom())
        }
        return emptyList()
    }

    /**
     * Builds "cl:extInfo" strings for valid ads whose files are cached, with a missing extInfo
     * giving "cl:". The empty-cl check runs before the splashStyle 1 skip, so even a skipped ad
     * with no cl makes the result null. A null posId becomes "", which has no slot map, so the
     * result is an empty array.
     */
    @JvmStatic
    fun getAllCacheAdId(posId: String?): Array<String>? {
        val list = ArrayList<String>()
        for (info in getCachedAdList(posId ?: "", true)) {
            val cl = info.base?.cl
            val extInfo = info.base?.extInfo ?: ""
            if (TextUtils.isEmpty(cl)) {
                CoreLog.d("SplashMaterialManager", "getAllCacheAdId error :null adid:" + cl + "  extInfo:" + extInfo)
                return null
            }
            if (info.base?.splashStyle == 1) {
                continue
            }
            list.add(cl + ":" + extInfo)
        }
        return list.toTypedArray()
    }

    /**
     * Resolves a Context from TmeAdSdk.appContext, then from AppUtils.application, then by calling
     * ActivityThread.currentApplication reflectively, caching that result in AppUtils.application.
     * Any failure on that path becomes an IllegalStateException. The file is
     * filesDir/TMEAds/operationCacheDir/<posId>; a null posId is appended by StringBuilder as the
     * text "null". No directory is created here.
     */
    @JvmStatic
    fun getPreloadFile(posId: String?): File {
        val builder = StringBuilder()
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils.application != null) {
                    AppUtils.application!!
                } else {
                    val currentApplication = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                    currentApplication.isAccessible = true
                    val application = currentApplication.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    AppUtils.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        val sdkDir = StringBuilder(context.filesDir.absolutePath).append(File.separator).append("TMEAds").toString()
        return File(builder.append(sdkDir).append(File.separator).append("operationCacheDir")
                .append(File.separator).append(posId).toString())
    }

    /**
     * Must follow a successful init, or it answers false at once. currentUin is set on the
     * caller's thread, and the rest runs on the IO executor. The callback can be answered in
     * several ways: true at once when all files are present, true later from downloadSuccess,
     * false from onFailed or a blocked network, or false when nothing valid was delivered. It gets
     * no answer at all on the empty-list path.
     */
    @JvmStatic
    fun preloadReceive(uin: String?, posId: String?, preloadList: List<AdInfo>, callBack: ValueCallback<Boolean>) {
        if (!isInit) {
            CoreLog.d("SplashMaterialManager", "preloadReceive should call init first!")
            callBack.onReceiveValue(false)
            return
        }
        currentUin = uin
        ExecutorUtils.execute(ExecutorType.IO) {
            // An empty delivery wipes everything: the slot's preload file, every file in the
            // shared operation directory (used by all slots) and the cache of every slot. It
            // returns without answering the callback and without arming the retry worker.
            if (preloadList.isEmpty()) {
                try {
                    CoreLog.d("SplashMaterialManager", "clearPreloadFiles ")
                    getPreloadFile(posId).delete()
                    val files = File(FileUtils.getOperationDir()).listFiles()
                    if (files != null) {
                        for (file in files) {
                            file.delete()
                        }
                    }
                    cacheMap.clear()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e, StringBuilder("clearPreloadFiles error:"), "SplashMaterialManager")
                }
                return@execute
            }
            // Loads the stored file into the slot map first, so the removals below act on a
            // populated cache.
            checkInsertContent(posId ?: "")
            val config = OperationSplashConfig(posId)
            // Filtering uses show limits and gaps, so an ad that is still delivered but has
            // reached its showMaxTime is left out of newMap. It is then removed below just like an
            // ad that was dropped.
            val validList = preloadList.filter { isValidAd(it, config) }
            if (validList.isNotEmpty()) {
                // Ads without a cl share the key "", so at most one of them survives each map.
                val newMap = validList.associateBy { it.base?.cl ?: "" }
                val oldList = getPreloadFileContent(posId)
                val oldMap = oldList.associateBy { it.base?.cl ?: "" }
                val mergeMap = HashMap<String, AdInfo>()
                val allMap = HashMap<String, AdInfo>()
                allMap.putAll(oldMap)
                // newMap is put last so it wins, but the loop below still prefers the stored
                // object when versions match.
                allMap.putAll(newMap)
                for (entry in allMap.entries) {
                    if (newMap[entry.key] != null) {
                        CoreLog.d("SplashMaterialManager",
                                "handleMergeMap " + oldMap[entry.key]?.base?.version + "  == "
                                        + newMap[entry.key]?.base?.version + ' ')
                        // A same-version ad keeps its stored object, and with it the show
                        // counters, taking only fakeExpo from the delivery. Example: stored A v1
                        // with showTimes 2, delivered A v1 and C v1, stored B v1 gives mergeMap {A
                        // stored, C delivered}, and B is deleted.
                        if (oldMap[entry.key] != null
                                && oldMap[entry.key]?.base?.version == newMap[entry.key]?.base?.version) {
                            CoreLog.d("SplashMaterialManager", "handleMergeMap merge type old url:" + entry.key)
                            if (newMap[entry.key]?.base?.fakeExpo != oldMap[entry.key]?.base?.fakeExpo) {
                                CoreLog.d("SplashMaterialManager",
                                        "update fakeExpo " + newMap[entry.key]?.base?.fakeExpo + " id:"
                                                + newMap[entry.key]?.base?.cl + ' ')
                                oldMap[entry.key]?.base?.fakeExpo = newMap[entry.key]?.base?.fakeExpo
                            }
                            oldMap[entry.key]?.let { mergeMap[entry.key] = it }
                            continue
                        }
                        CoreLog.d("SplashMaterialManager", "handleMergeMap merge type new url:" + entry.key)
                        newMap[entry.key]?.let { mergeMap[entry.key] = it }
                        continue
                    }
                    // Material no longer delivered: drop it from memory, disk and the preload file
                    val cacheKey = posId ?: ""
                    val value = entry.value
                    if (value.base?.cl != null) {
                        val removed = getPosCache(cacheKey)?.remove(value.base?.cl)
                        CoreLog.d("SplashMaterialManager",
                                "clearUseless \u5220\u9664\u7f13\u5b58\u7d20\u6750 adId:" + value.base?.cl
                                        + " url: " + value.resourceUrl + ' ' + removed)
                    }
                    // Deletes the material files from disk and removes the entry from the stored
                    // file as well, so the stored file and memory stay in step.
                    deleteMaterialFiles(value)
                    val cachedList = getPreloadFileContent(cacheKey)
                    if (cachedList.isNotEmpty()) {
                        val target = cachedList.firstOrNull { it.base?.cl == value.base?.cl }
                        if (target != null) {
                            CoreLog.d("SplashMaterialManager", "dataDelete content adId:" + value.base?.cl)
                            cachedList.remove(target)
                            writePreloadFile(cachedList, cacheKey)
                        }
                    }
                }
                CoreLog.d("SplashMaterialManager", "mergeList")
                var allCached = true
                // Persists each kept ad before checking its files; each ad's downloads share this
                // callback's pending count.
                for (entry in mergeMap.entries) {
                    updateCachedMaterial(entry.value, posId ?: "")
                    // downloadIfNotExist is placed to the left of the && so that it runs for every
                    // ad even after allCached has become false.
                    allCached = downloadIfNotExist(entry.value, config, posId ?: "", callBack) && allCached
                }
                BoolLogger.logWithFlag("\u5168\u90e8\u7f13\u5b58\u72b6\u6001 ", allCached, "SplashMaterialManager")
                // When nothing needed downloading the callback is answered here; otherwise the
                // answer comes from the download listeners.
                if (allCached) {
                    callBack.onReceiveValue(true)
                    try {
                        val builder = StringBuilder()
                        // Same context lookup as in getPreloadFile, used to locate the old
                        // operationCache path.
                        val context: Context = if (TmeAdSdk.appContext == null) {
                            try {
                                if (AppUtils.application != null) {
                                    AppUtils.application!!
                                } else {
                                    val currentApplication = Class.forName("android.app.ActivityThread")
                                            .getDeclaredMethod("currentApplication")
                                    currentApplication.isAccessible = true
                                    val application = currentApplication.invoke(null)
                                    StringBuilder("getContext from invoke ").append(application)
                                    AppUtils.application = application as Application
                                    application
                                }
                            } catch (e: Throwable) {
                                throw IllegalStateException("sdk not init. context is null")
                            }
                        } else {
                            TmeAdSdk.appContext!!
                        }
                        val sdkDir = StringBuilder(context.filesDir.absolutePath).append(File.separator)
                                .append("TMEAds").toString()
                        val oldCachePath = builder.append(sdkDir).append(File.separator).append("operationCache").toString()
                        // Registers that path for deletion when the VM exits; any error is only
                        // logged and does not affect the callback already answered.
                        File(oldCachePath).deleteOnExit()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e, StringBuilder("deleteOldFile error:"), "SplashMaterialManager")
                    }
                }
            } else {
                CoreLog.d("SplashMaterialManager", "preload receive list valid is null!")
                callBack.onReceiveValue(false)
            }
            // Arms the retry worker once, with the interval converted to milliseconds: 10 minutes
            // gives 10 * 60 * 1000 = 600,000 ms. It stays active until repeatDownloadTask stops it
            // after three runs.
            if (repeatWorker == null) {
                try {
                    val worker = AsyncPollingWorker(repeatTask, repeatIntervalMinutes * 60 * 1000, false, "Splash-Material")
                    repeatWorker = worker
                    worker.startPolling(null)
                } catch (e: Throwable) {
                    CoreLog.e("SplashMaterialManager", "preload repeat error", e)
                }
            }
        }
    }

    /**
     * Same "cl:version" listing as getLiveCacheAdId, but taken from getValidList and leaving out
     * splashStyle 1 ads. An ad with an empty cl or version still makes the whole result null, even
     * when it would have been skipped.
     */
    @JvmStatic
    fun getCacheAdId(posId: String): Array<String>? {
        val list = ArrayList<String>()
        for (info in getValidList(posId)) {
            val cl = info.base?.cl
            val version = info.base?.version
            if (!TextUtils.isEmpty(cl) && !TextUtils.isEmpty(version)) {
                if (info.base?.splashStyle == 1) {
                    continue
                }
                list.add(cl + ":" + version)
                continue
            }
            CoreLog.d("SplashMaterialManager", "getCacheAdId error :null adid:" + cl + "  version:" + version)
            return null
        }
        return list.toTypedArray()
    }

    /**
     * An ad counts as present when the file for resourceUrl exists, or when a non-empty aesImg
     * file exists. In addition, every non-blank segment of the "|"-separated splashResources must
     * exist. Example: "a||b" checks a and b and ignores the empty middle segment, and a null
     * splashResources counts as complete.
     */
    @JvmStatic
    fun checkFile(info: AdInfo): Boolean {
        val aesImg = info.ui?.aesImg
        val imgAesExist = if (aesImg != null && aesImg.length > 0) {
            FileUtils.fileExists(FileUtils.getOperationFilePath(info.ui?.aesImg!!))
        } else {
            false
        }
        val exists = FileUtils.fileExists(FileUtils.getOperationFilePath(info.resourceUrl))
        val splashResourceExist = info.base?.splashResources?.split("|")?.all {
            it.isBlank() || (!it.isBlank() && FileUtils.fileExists(FileUtils.getOperationFilePath(it)))
        } ?: true
        CoreLog.d("SplashMaterialManager",
                "checkFile adId:" + info.base?.cl + " exists:" + exists + ", imgAesExist:" + imgAesExist
                        + ",splashResourceExist:" + splashResourceExist)
        return (exists || imgAesExist) && splashResourceExist
    }

    /**
     * Parses the slot's stored JSON array into a fresh mutable list that callers may edit and
     * write back. A missing or empty file gives an empty list. Any throwable, including the
     * context failure raised by getPreloadFile or a parse error, is logged and also gives an empty
     * list, so callers cannot tell a missing file from a corrupt one.
     */
    @JvmStatic
    fun getPreloadFileContent(posId: String?): ArrayList<AdInfo> {
        val list = ArrayList<AdInfo>()
        try {
            var content: String? = FileUtils.readFileText(getPreloadFile(posId))
            if (TextUtils.isEmpty(content)) {
                CoreLog.d("SplashMaterialManager", "getPreloadFileContent content is null")
                content = null
            }
            if (content != null) {
                val infos: Array<AdInfo>? = JsonUtils.fromJson(content, Array<AdInfo>::class.java)
                if (infos != null) {
                    for (info in infos) {
                        info.ui?.posId = info.posId
                        list.add(info)
                    }
                }
            }
        } catch (e: Throwable) {
            CoreLog.e("SplashMaterialManager", "error msg", e)
        }
        return list
    }

    /**
     * Splits urls on "|" and starts a download for each non-blank segment whose file is missing.
     * It returns true only when nothing had to be started. Example: "x|y" with only y missing
     * downloads y and returns false, while a null or blank string returns true.
     */
    @JvmStatic
    fun downloadSplitUrlsIfNotExist(urls: String?, info: AdInfo, posId: String, callback: ValueCallback<Boolean>?): Boolean {
        var allExist = true
        val list = urls?.split("|")
        if (list != null) {
            for (url in list) {
                if (!url.isBlank() && !FileUtils.fileExists(FileUtils.getOperationFilePath(url))) {
                    downloadByUrl(url, info, posId, callback)
                    allExist = false
                }
            }
        }
        if (allExist && urls != null && !urls.isBlank()) {
            CoreLog.i("SplashMaterialManager",
                    "adId:" + info.base?.cl + " url:" + urls + " \u6587\u4ef6\u5df2\u5b58\u5728\u4e0d\u7528\u4e0b\u8f7d")
        }
        return allExist
    }

    /**
     * Returns true only for a non-empty URL whose file already exists. A null or empty URL returns
     * false without downloading; isAllCached accepts that false because it only considers
     * resources the ad actually sets.
     */
    fun downloadUrlIfNotExist(url: String?, info: AdInfo, posId: String, callback: ValueCallback<Boolean>?): Boolean {
        var exist = false
        if (url != null && url.length != 0) {
            if (FileUtils.fileExists(FileUtils.getOperationFilePath(url))) {
                CoreLog.d("SplashMaterialManager",
                        "add download adId:" + info.base?.cl + " url:" + url
                                + " \u6587\u4ef6\u5df2\u5b58\u5728\u4e0d\u7528\u4e0b\u8f7d")
                exist = true
            } else {
                downloadByUrl(url, info, posId, callback)
            }
        }
        return exist
    }

    /**
     * Only ads with adMaterialId 100082 are checked. They need a non-empty videoUrls list in which
     * every entry is non-empty and already on disk; any other ad passes.
     */
    @JvmStatic
    fun checkRedPacket(info: AdInfo): Boolean {
        if (info.ui?.adMaterialId == 100082) {
            val videoUrls = info.ui?.videoUrls
            if (videoUrls == null || videoUrls.isEmpty()) {
                CoreLog.w("SplashMaterialManager", "checkRedPacket, videoUrls is null or empty")
                return false
            }
            for (url in videoUrls) {
                if (url.isNullOrEmpty()) {
                    CoreLog.w("SplashMaterialManager", "checkRedPacket, url is null or empty")
                    return false
                }
                if (!FileUtils.fileExists(FileUtils.getOperationFilePath(url))) {
                    CoreLog.w("SplashMaterialManager", "checkRedPacket, url=" + url + " not exist")
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns null for a null or empty posId. Otherwise it ensures the slot's file has been
     * loaded, then creates an empty map if none was stored, so that later puts into the returned
     * map are visible through cacheMap.
     */
    @JvmStatic
    fun getPosCache(posId: String?): ConcurrentHashMap<String, AdInfo>? {
        if (posId != null && !TextUtils.isEmpty(posId)) {
            checkInsertContent(posId)
            if (cacheMap[posId] == null) {
                cacheMap[posId] = ConcurrentHashMap()
            }
            return cacheMap[posId]
        }
        return null
    }

    /**
     * Retries downloads for every cached ad of every slot, each with its own log-only callback, so
     * each ad gets a separate pending count. After the third counted run it stops and clears the
     * worker and resets the counter. A throw inside the loop skips the increment, so that run does
     * not count towards the three.
     */
    @JvmStatic
    fun repeatDownloadTask() {
        try {
            CoreLog.i("SplashMaterialManager", "repeat downloadTask start")
            for ((key, value) in cacheMap) {
                for (info in value.values) {
                    downloadIfNotExist(info, OperationSplashConfig(key), key, ValueCallback<Boolean> {
                        CoreLog.i("SplashMaterialManager", "repeat :" + it)
                    })
                }
            }
            repeatCount++
            if (repeatCount >= 3) {
                CoreLog.i("SplashMaterialManager", "repeat downloadTask stop")
                repeatWorker?.stopPolling()
                repeatWorker = null
                repeatCount = 0
            }
        } catch (e: Throwable) {
            CoreLog.e("SplashMaterialManager", "repeat downloadTask error", e)
        }
    }

    /**
     * Applies only to adSource 18 and deletes its videoUrls, its "|"-separated imgS entries and
     * its corporate logo. Each deletion overwrites the result, so the return value reflects the
     * last deletion attempted; for example, a deleted video followed by a failed logo deletion
     * gives false. Every other adSource returns true.
     */
    @JvmStatic
    fun deleteBirthDayInfo(info: AdInfo): Boolean {
        if (info.base?.adSource == 18L) {
            var deleted = false
            val videoUrls = info.ui?.videoUrls
            if (videoUrls != null) {
                for (url in videoUrls) {
                    if (url != null) {
                        deleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(url))
                    }
                }
            }
            val imgS = info.ui?.imgS
            if (imgS != null) {
                for (url in imgS.split("|")) {
                    deleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(url))
                }
            }
            val corporateLogo = info.ui?.corporateLogo
            if (corporateLogo != null) {
                deleted = FileUtils.deleteFileByPath(FileUtils.getOperationFilePath(corporateLogo))
            }
            return deleted
        }
        return true
    }

    /**
     * Reads the slot's stored materials into the cache once per process (as the splash preload
     * does before its request); a failed read leaves isInit false so the next call retries.
     */
    @JvmStatic
    fun init(posId: String?) {
        // After a successful run later calls do nothing, even for another posId; such slots load
        // lazily through checkInsertContent instead.
        if (isInit) return
        try {
            // Clears every slot first so that the loaded state comes from the stored files only.
            cacheMap.clear()
            checkInsertContent(posId)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringBuilder("init error "), "SplashMaterialManager")
            return
        }
        // Set only after loading returned normally, so preloadReceive works only once this point
        // has been reached.
        isInit = true
    }

    @JvmStatic
    fun checkInsertContent(posId: String?) {
        // Warns in debug mode only, because this method may read the preload file from disk.
        if (TmeAdSdk.debugMode && ExecutorUtils.isMainThread()) {
            CoreLog.w("SplashMaterialManager",
                    "checkInsertContent not in child thread, " + Log.getStackTraceString(Throwable()))
        }
        if (TextUtils.isEmpty(posId)) {
            return
        }
        // Loads only slots not yet in cacheMap. Entries with an empty cl are skipped, and among
        // entries with the same cl the later one wins. An empty file stores nothing, so the next
        // call reads the file again unless getPosCache has meanwhile inserted an empty map.
        if (posId != null && !cacheMap.containsKey(posId)) {
            CoreLog.i("SplashMaterialManager", " posId:" + posId + " init check file")
            val list = getPreloadFileContent(posId)
            if (list.size != 0) {
                val map = ConcurrentHashMap<String, AdInfo>()
                for (info in list) {
                    if (!TextUtils.isEmpty(info.base?.cl)) {
                        val cl = info.base?.cl
                        if (cl != null) {
                            map[cl] = info
                        }
                    }
                }
                cacheMap[posId] = map
            }
        }
    }

    @JvmStatic
    fun checkSplashRecord(info: AdInfo, record: OperationSplashRecord): Boolean {
        // Priority 0 ads use the record's P0 allowance, and every other priority, including a null
        // one, uses the OTHER allowance.
        if (info.base?.priority == 0) {
            return record.canShow(OperationType.P0)
        }
        return record.canShow(OperationType.OTHER)
    }

    // A resource only counts towards the cached state when the ad sets it
    @JvmStatic
    fun isAllCached(info: AdInfo, scrollIconCached: Boolean, videoCached: Boolean, imgCached: Boolean,
            splashResourcesCached: Boolean, videoUrlsCached: Boolean, imgSCached: Boolean, aesImgCached: Boolean): Boolean {
        // An ad that sets none of scroll icon, video and image is never counted as cached, even if
        // it has an encrypted image.
        if (TextUtils.isEmpty(info.ui?.scrollIconImage) && TextUtils.isEmpty(info.ui?.video)
                && TextUtils.isEmpty(info.ui?.img)) {
            return false
        }
        // The checks run as a chain: once a set resource is found missing, the later checks are
        // skipped. Example: no scroll icon (true), video set but missing (false) means the image
        // is not even consulted and the result is false.
        var cached = scrollIconCached
        if (TextUtils.isEmpty(info.ui?.scrollIconImage)) {
            cached = true
        }
        if (!TextUtils.isEmpty(info.ui?.video) && cached) {
            cached = videoCached
        }
        if (!TextUtils.isEmpty(info.ui?.img) && cached) {
            cached = imgCached
        }
        if (!TextUtils.isEmpty(info.base?.splashResources) && cached) {
            cached = splashResourcesCached
        }
        val videoUrls = info.ui?.videoUrls
        if (videoUrls != null && videoUrls.isNotEmpty() && cached) {
            cached = videoUrlsCached
        }
        if (!TextUtils.isEmpty(info.ui?.imgS) && cached) {
            cached = imgSCached
        }
        if (!TextUtils.isEmpty(info.ui?.aesImg) && cached) {
            cached = aesImgCached
        }
        if (cached) {
            LogHelper.appendAndLog(StringBuilder("downloadIfNotExist \u5168\u90e8\u5df2\u7f13\u5b58 adId:"),
                    info.base?.cl, "SplashMaterialManager")
        }
        return cached
    }

    /**
     * Downloads every missing resource of one ad and returns whether all the resources it sets are
     * already on disk. Downloads started here add to the callback's pending count through
     * onStarted. A blocked network answers false, reports "netDisable" and starts nothing.
     */
    fun downloadIfNotExist(info: AdInfo, config: OperationSplashConfig, posId: String, callback: ValueCallback<Boolean>): Boolean {
        val networkType = NetworkUtils.getNetworkTypeValue()
        CoreLog.d("SplashMaterialManager",
                "checkNetWork " + LogAppender.appendAndResolve(config, StringBuilder(), "enableNetwork", config.operationConfig, 0)
                        + " type:" + networkType)
        val enableNetwork = LogAppender.appendAndResolve(config, StringBuilder(), "enableNetwork", config.operationConfig, 0)
        // A resolved enableNetwork of 0 or a network type of 1 always allows the download.
        // Otherwise a type below the resolved value blocks it; for example, a value of 3 against
        // type 2 blocks, while type 3 or above passes.
        if (enableNetwork != 0 && networkType != 1) {
            if (networkType < LogAppender.appendAndResolve(config, StringBuilder(), "enableNetwork", config.operationConfig, 0)) {
                CoreLog.d("SplashMaterialManager", "checkNetWork \u4e0d\u53ef\u4ee5\u4e0b\u8f7d")
                attaReportSubaction(info, null, "netDisable", posId)
                callback.onReceiveValue(false)
                return false
            }
            CoreLog.d("SplashMaterialManager", "checkNetWork \u53ef\u4ee5\u4e0b\u8f7d")
        } else {
            CoreLog.d("SplashMaterialManager", "checkNetWork \u65e0\u9650\u5236 \u6216 wifi")
        }
        val bean: PosConfigBean? = PosConfigManager.configStore.getPosConfig(posId, false)
        val multiNetworkEnable = bean?.multiNetworkEnable ?: 0
        CoreLog.i("SplashMaterialManager", "downloadIfNotExist, multiNetworkEnable = " + multiNetworkEnable)
        // Stored on the ad so that downloadByUrl can pass it into every DownloadRequest it builds;
        // a slot without a config gives 0.
        info.multiNetworkEnable = multiNetworkEnable
        val imgCached = downloadUrlIfNotExist(info.ui?.img, info, posId, callback)
        val aesImgCached = downloadUrlIfNotExist(info.ui?.aesImg, info, posId, callback)
        val videoCached = downloadUrlIfNotExist(info.ui?.video, info, posId, callback)
        val scrollIconCached = downloadUrlIfNotExist(info.ui?.scrollIconImage, info, posId, callback)
        val splashResourcesCached = downloadSplitUrlsIfNotExist(info.base?.splashResources, info, posId, callback)
        val imgSCached = downloadSplitUrlsIfNotExist(info.ui?.imgS, info, posId, callback)
        // The logo is downloaded, but its result does not count towards the cached state.
        downloadUrlIfNotExist(info.ui?.corporateLogo, info, posId, callback)
        val videoUrlsCached = downloadUrlListIfNotExist(info.ui?.videoUrls, info, posId, callback)
        // The optional extras download in the background without a callback, so they never hold
        // back the preload answer.
        downloadNotNecessaryRes(info, posId)
        LogHelper.appendAndLog(StringBuilder("imgAes: "), info.ui?.aesImg, "SplashMaterialManager")
        return isAllCached(info, scrollIconCached, videoCached, imgCached, splashResourcesCached, videoUrlsCached,
                imgSCached, aesImgCached)
    }

    /**
     * Sends one "splashLoad" report for an ad; a null info sends nothing, which is the case for
     * the retries started by onStatusChanged. timeCost is the time from startTime to now, or null.
     * A null startTime or adSource is written as the text "null".
     */
    @JvmStatic
    fun attaReportSubaction(info: AdInfo?, startTime: Long?, subaction: String, posId: String?) {
        CoreLog.d("SplashMaterialManager", "attaReportSubaction: " + subaction + " startTime\uff1a" + startTime)
        if (info == null) {
            return
        }
        val uin = currentUin
        CoreLog.d("AttaSplashReport", "preloadReport: " + subaction + " startTime\uff1a" + startTime)
        val report = AttaReport("splashLoad")
        report.timeCost = if (startTime == null) null else System.currentTimeMillis() - startTime
        report.subAction = subaction
        report.ext = startTime.toString()
        report.uin = uin
        report.adId = info.base?.cl
        report.adSource = info.base?.adSource.toString()
        report.posId = posId
        report.times = 0L
        AttaReportManager.report(report)
    }

    /**
     * Starts one download, saved in the operation directory under the MD5 of the URL, after
     * re-registering the network listener and sending the "startDown" report. The same start time
     * is later used for the time cost of the completion or error report. An empty URL does
     * nothing.
     */
    fun downloadByUrl(url: String?, info: AdInfo, posId: String?, callback: ValueCallback<Boolean>?) {
        if (!TextUtils.isEmpty(url)) {
            NetworkUtils.addNetworkStatusListener(this)
            val dir = File(FileUtils.getOperationDir())
            val fileName = EncryptManager.computeMd5(url!!)
            val multiNetworkEnable = info.multiNetworkEnable
            val request = DownloadRequest(dir, fileName, url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0,
                    false, false, multiNetworkEnable, 0L)
            val currentTimeMillis = System.currentTimeMillis()
            CoreLog.d("SplashMaterialManager", "downloadByUrl adId:" + info.base?.cl + ' ' + url + ' ')
            attaReportSubaction(info, currentTimeMillis, "startDown", posId)
            startDownload(url, request, currentTimeMillis, info, posId, callback)
        }
    }

    /**
     * An empty URL returns null without touching the callback. The listener ties the download back
     * to this manager: onStarted adds one to the callback's pending count, onCompleted passes on
     * to downloadSuccess, and onFailed answers false.
     */
    @JvmStatic
    fun startDownload(url: String, request: DownloadRequest, startTime: Long?, info: AdInfo?, posId: String?,
            callback: ValueCallback<Boolean>?): AdDownloader? {
        if (url.length == 0) {
            CoreLog.d("SplashMaterialManager", "startDownload \u4e0b\u8f7d\u5730\u5740\u4e3a\u7a7a")
            return null
        }
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils.application != null) {
                    AppUtils.application!!
                } else {
                    val currentApplication = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                    currentApplication.isAccessible = true
                    val application = currentApplication.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    AppUtils.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        return DownloadManager.getInstance(context).startTask(request, url, object : DownloadListener {
            override fun onCanceled() {
                LogHelper.appendAndLog(StringBuilder("onCanceled "), url, "SplashMaterialManager")
                // Cancellation and pausing only report "downError"; they leave the pending count
                // unchanged, so the callback gets no result from such a download.
                attaReportSubaction(info, startTime, "downError", posId)
            }

            override fun onCompleted() {
                downloadSuccess(url, startTime, info, posId, callback)
            }

            override fun onConnected(contentLength: Long, acceptRanges: Boolean, isResumed: Boolean) {
            }

            override fun onConnecting() {
                LogHelper.appendAndLog(StringBuilder("onConnecting "), url, "SplashMaterialManager")
            }

            override fun onFailed(error: DownloadException?) {
                CoreLog.d("SplashMaterialManager", "onDownloadFailure  ")
                // Records the URL for a retry on the next network change. Removing the callback's
                // entire count means later completions for the same callback never report true,
                // and each further failure answers false again.
                failedUrls.add(url)
                callbackCountMap.remove(System.identityHashCode(callback))
                callback?.onReceiveValue(false)
                attaReportSubaction(info, startTime, "downError", posId)
            }

            override fun onPartialDownloadCompleted(downloaded: Long, index: Int, total: Long) {
            }

            override fun onPaused() {
                LogHelper.appendAndLog(StringBuilder("onPaused "), url, "SplashMaterialManager")
                attaReportSubaction(info, startTime, "downError", posId)
            }

            override fun onProgress(finished: Long, total: Long, progress: Int) {
            }

            override fun onStarted() {
                LogHelper.appendAndLog(StringBuilder("onStarted "), url, "SplashMaterialManager")
                // Only non-null callbacks are counted; the count rises when a download starts, not
                // when it is queued.
                if (callback != null) {
                    val count = callbackCountMap[System.identityHashCode(callback)]
                    callbackCountMap[System.identityHashCode(callback)] = if (count != null) 1 + count else 1
                }
            }
        })
    }

    /**
     * Rewrites the slot's whole file with the Gson form of the list. If serialization throws, the
     * content stays empty and the old file is kept. An empty list serializes to "[]", so it is
     * still written.
     */
    @JvmStatic
    fun writePreloadFile(list: ArrayList<AdInfo>, posId: String?) {
        val file = getPreloadFile(posId)
        synchronized(fileLock) {
            var content = ""
            try {
                content = JsonUtils.toJson(JsonUtils.getGson(), list)
            } catch (e: Throwable) {
            }
            if (!TextUtils.isEmpty(content)) {
                FileUtils.writeFileFromString(file, content)
            } else {
                CoreLog.d("SplashMaterialManager", "writePreloadFile file content is null")
            }
        }
    }

    /**
     * Checks show limits and spacing. showMaxTime falls back to 1 when ui is null, and the gap
     * falls back to 300,000 ms when the config has no value. Example: showMaxTime 3 with showTimes
     * 3 fails. With a gap of 300,000, firstShowTime 1,000,000, lastShowTime 0 and a current time
     * of 1,200,000, the difference of 200,000 is under the gap, so the ad fails.
     */
    @JvmStatic
    fun isValidAd(adInfo: AdInfo, config: OperationSplashConfig): Boolean {
        val maxShowTimes = adInfo.ui?.showMaxTime ?: 1
        val showTimes = adInfo.showTimes
        val cl = adInfo.base?.cl ?: ""
        val lastShowTime = adInfo.lastShowTime
        val firstShowTime = adInfo.firstShowTime
        val minGap = config.operationConfig.getLong(
                ConfigKeyBuilder.buildKey(config, StringBuilder(), "adShowInterval"), 300000L)
        CoreLog.d("SplashMaterialManager",
                "isValidAd check :" + cl + " first showTime:" + firstShowTime + " lastShowTime:" + lastShowTime
                        + "  showTimes:" + showTimes + "  minGap :" + minGap + "  maxShowTimes:" + maxShowTimes
                        + "  version:" + adInfo.base?.version)
        // Rejected for an empty URL only when resourceUrl is empty and aesImg is present but
        // empty; a null aesImg lets the ad through.
        if (adInfo.resourceUrl.length == 0) {
            val aesImg = adInfo.ui?.aesImg
            if (aesImg != null && aesImg.length == 0) {
                CoreLog.d("SplashMaterialManager", "isValidAd url invalid empty ")
                return false
            }
        }
        if (maxShowTimes <= showTimes) {
            CoreLog.d("SplashMaterialManager", "isValidAd max showTimes invalid :" + cl + " " + showTimes + " ")
            return false
        }
        val currentTime = AdTimeUtils.getCurrentTime()
        // Once an ad has a lastShowTime, the gap is measured from it; before that, it is measured
        // from firstShowTime, and an ad never shown passes.
        if (currentTime - lastShowTime < minGap && lastShowTime != 0L) {
            CoreLog.d("SplashMaterialManager", "isValidAd min gap time invalid :" + cl + " lastShowTime:" + lastShowTime)
            return false
        }
        if (lastShowTime == 0L && currentTime - firstShowTime < minGap && firstShowTime != 0L) {
            CoreLog.d("SplashMaterialManager", "isValidAd min gap time invalid :" + cl + " firstTime:" + firstShowTime)
            return false
        }
        return true
    }

    /**
     * Each real change to a known network type retries only the first failed URL, with no ad info,
     * no callback, an empty posId and multiNetworkEnable 0. The URL leaves the set as soon as its
     * download starts, and onFailed adds it back if it fails again.
     */
    override fun onStatusChanged(oldType: NetworkType?, newType: NetworkType?) {
        if (oldType != newType && newType != NetworkType.NETWORK_UNKNOWN) {
            if (failedUrls.size != 0) {
                val url = failedUrls.first()
                CoreLog.d("SplashMaterialManager", "onStatusChanged start retry " + newType + " " + url + " ")
                if (TextUtils.isEmpty(url)) {
                    return
                }
                val dir = File(FileUtils.getOperationDir())
                val fileName = EncryptManager.computeMd5(url)
                startDownload(url, DownloadRequest(dir, fileName, url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0,
                        false, false, 0, 0L), System.currentTimeMillis(), null, "", null)
                failedUrls.remove(url)
                if (failedUrls.size == 0) {
                    // When nothing is left to retry, removes the listener references whose target
                    // is this object.
                    NetworkUtils.listeners.removeAll(NetworkUtils.listeners.filter { it?.get() == this })
                }
            }
        }
    }

    // Equal non-zero priorities are ordered randomly, otherwise lower priority values come first
    @JvmStatic
    fun getSamePriorityRandom(): Comparator<AdInfo> {
        CoreLog.d("SplashMaterialManager", "getSamePriorityRandom ")
        // Two equal priorities are treated as two nulls as well. Math.floor(random * 2 + 1) gives
        // 1 or 2, and 2 yields 1 while 1 yields -1. An equal priority of 0 falls through and
        // compares 0 >= 0, which yields 1.
        return Comparator { first, second ->
            if (first.base?.priority == second.base?.priority) {
                if (first.base?.priority != 0) {
                    return@Comparator if (Math.floor(Math.random() * 2 + 1) % 2 == 0.0) 1 else -1
                }
            }
            // A null priority is compared as 99, so it sorts after, for example, priority 5; in
            // turn 2 against 5 gives -1, which puts 2 first.
            val firstPriority = first.base?.priority ?: 99
            val secondPriority = second.base?.priority ?: 99
            if (firstPriority >= secondPriority) 1 else -1
        }
    }

    /**
     * Applies the show filters of getValidList plus the birthday check, without the adSource
     * restriction. fileCached chooses between the ads whose files are present (true) and the valid
     * ads whose files are still missing (false).
     */
    @JvmStatic
    fun getCachedAdList(posId: String, fileCached: Boolean): List<AdInfo> {
        val config = OperationSplashConfig(posId)
        val record = OperationSplashRecord(posId)
        val map = getPosCache(posId)
        if (map != null) {
            return ArrayList(map.values).filter { info ->
                val valid = isValidAd(info, config) && checkSplashRecord(info, record)
                        && AdTimeUtils.isLocalElapsedRealtimeValid() && AdValidityChecker.isValidAd(info)
                        && checkBirthDayFilter(info) && checkRedPacket(info) && superUserSplashFilter(info)
                if (fileCached) valid && checkFile(info) else valid && !checkFile(info)
            }
        }
        return emptyList()
    }

    /**
     * Applies only to adSource 18. Such an ad needs a uin matching currentUin (or an empty uin)
     * and all nine texts set. It also needs its logo (if one is set), every "|" segment of imgS
     * and every non-null videoUrls entry on disk. A null imgS or videoUrls list leaves its flag
     * false, so the ad fails.
     */
    @JvmStatic
    fun checkBirthDayFilter(info: AdInfo?): Boolean {
        CoreLog.d("SplashMaterialManager",
                "checkBirthDayFilter bean id: " + info?.uin + " - " + currentUin + ' ')
        if (info != null && info.base?.adSource == 18L) {
            val uin = info.uin
            if (uin != null && uin.length > 0 && info.uin != currentUin) {
                return false
            }
            if (!TextUtils.isEmpty(info.ui?.corporateImageName)
                    && !TextUtils.isEmpty(info.landingPage?.landingPage)
                    && !TextUtils.isEmpty(info.ui?.guideButtonText)
                    && !TextUtils.isEmpty(info.ui?.legalText)
                    && !TextUtils.isEmpty(info.ui?.allowMicAuthorityText)
                    && !TextUtils.isEmpty(info.ui?.denyMicAuthorityText)
                    && !TextUtils.isEmpty(info.ui?.leftButtonText)
                    && !TextUtils.isEmpty(info.ui?.rightButtonText)
                    && !TextUtils.isEmpty(info.ui?.saveVideoText)) {
                val videoUrls = info.ui?.videoUrls
                val imgS = info.ui?.imgS?.split("|")
                val logoExist = if (!TextUtils.isEmpty(info.ui?.corporateLogo)) {
                    FileUtils.fileExists(FileUtils.getOperationFilePath(info.ui?.corporateLogo ?: ""))
                } else {
                    true
                }
                var imgSExist = false
                if (imgS != null && imgS.isNotEmpty()) {
                    for (url in imgS) {
                        imgSExist = FileUtils.fileExists(FileUtils.getOperationFilePath(url))
                        if (!imgSExist) break
                    }
                }
                var videoExist = false
                if (videoUrls != null) {
                    for (url in videoUrls) {
                        if (url != null) {
                            videoExist = FileUtils.fileExists(FileUtils.getOperationFilePath(url))
                            if (!videoExist) break
                        }
                    }
                }
                return logoExist && imgSExist && videoExist
            }
            return false
        }
        return true
    }

    /**
     * Does nothing when customParam is empty. Otherwise the "oneshot" object is parsed on a
     * background thread, and each listed key is downloaded if missing. optString returns "" for an
     * absent key, and downloadUrlIfNotExist skips that. An ocean_ball item without "img" makes
     * getString throw, which ends the remaining items; the throw is only logged.
     */
    @JvmStatic
    fun downloadNotNecessaryRes(operationAdBean: AdInfo, posId: String) {
        val customParam = operationAdBean.customParam
        if (customParam != null && customParam.length != 0) {
            ExecutorUtils.runOnBackground {
                try {
                    val customParamJson = operationAdBean.customParam
                    if (customParamJson != null) {
                        val oneshot = JSONObject(customParamJson).optJSONObject("oneshot")
                        if (oneshot != null) {
                            downloadUrlIfNotExist(oneshot.optString("img"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("splash_last_frame"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("song_list_img"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("banner_img"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("banner_video"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("banner_logo"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("phonemax_img"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("phonemax_video"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("interactive_guide_img"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("interactive_texture_img"), operationAdBean, posId, null)
                            downloadUrlIfNotExist(oneshot.optString("phonemax_video_first_frame"), operationAdBean, posId, null)
                            val oceanBall = oneshot.optJSONArray("ocean_ball")
                            if (oceanBall != null) {
                                val length = oceanBall.length()
                                for (i in 0 until length) {
                                    val item = oceanBall.optJSONObject(i)
                                    downloadUrlIfNotExist(item?.getString("img"), operationAdBean, posId, null)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    CoreLog.e("SplashMaterialManager", "downloadNotNecessaryRes", e)
                }
            }
        }
    }

    /**
     * Starts a download for each non-null entry whose file is missing and returns true only when
     * none had to be started. A null or empty list returns true.
     */
    @JvmStatic
    fun downloadUrlListIfNotExist(urls: List<String>?, info: AdInfo, posId: String, callback: ValueCallback<Boolean>?): Boolean {
        var allExist = true
        if (urls != null) {
            for (url in urls) {
                if (url != null && !FileUtils.fileExists(FileUtils.getOperationFilePath(url))) {
                    downloadByUrl(url, info, posId, callback)
                    allExist = false
                }
            }
        }
        if (allExist && urls != null && !urls.isEmpty()) {
            AdLogUtil.appendAndLog(StringBuilder("adId:").append(info.base?.cl).append(" url:"),
                    urls.joinToString(), " \u6587\u4ef6\u5df2\u5b58\u5728\u4e0d\u7528\u4e0b\u8f7d", "SplashMaterialManager")
        }
        return allExist
    }
}
