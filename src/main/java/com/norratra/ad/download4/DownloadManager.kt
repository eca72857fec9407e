/*
 * Runs one process-wide manager that starts, tracks and cancels downloads, keeping each Downloader
 * in a concurrent map under the decimal hashCode of its tag. startTask returns early when the
 * target file already exists, joins a running task by adding the listener to its event dispatcher,
 * and otherwise creates, registers and starts a new Downloader with this manager as its Store.
 * onDownloadTaskFinished removes entries and closes the shared database once the map is empty.
 * startBatch gives each request a BatchCallback sharing one counter and one flag, so the caller's
 * callback fires once. Companion helpers build requests for md5-named files in cache
 * subdirectories.
 */
package com.norratra.ad.download4

import android.content.Context
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.downloaddb.DownloadDatabase
import com.norratra.ad.downloadapi.AdDownloader
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdk
import com.norratra.ad.download3.DownloadEventDispatcher
import com.norratra.ad.download3.Downloader
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.util.FileUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * DownloadManager 是下载功能的实现类，支持多任务并行。
 */
class DownloadManager private constructor(context: Context) : AdDownloader.Store {

    /**
     * 任务队列
     */
    private val tasks = ConcurrentHashMap<String?, AdDownloader?>()

    /**
     * 调度器
     */
    private lateinit var scheduler: DownloadDatabase
    /**
     * 配置信息
     */
    private lateinit var config: DownloadOptions

    /**
     * Builds the default options and validates them through init, so construction itself throws
     * when the thread count is larger than the maximum download count.
     */
    init {
        val config = DownloadOptions.Builder().withMaxDownloadCount().withThreadCount().build()
        this.init(context, config)
    }

    /**
     * 初始化
     *
     * @param context
     */
    private fun init(context: Context, config: DownloadOptions) {
        // Construction throws when threadCount exceeds maxDownloadCount.
        if (config.threadCount > config.maxDownloadCount) {
            // Only a thread count strictly greater than the maximum is rejected; equal counts pass
            // this check.
            throw IllegalArgumentException("download thread number must < max download number")
        } else {
            // DownloadDatabase 是一个单例实现
            scheduler = DownloadDatabase.getInstance(context.applicationContext)
            // Both lateinit fields are assigned only on the valid path, so an instance that
            // finishes construction always has scheduler and config set.
            this.config = config
        }
    }

    /**
     * 通过 tag 得到下载任务实例
     *
     * @param tag
     * @return
     */
    fun getTask(tag: String?): Downloader? {
        // The null check must come before hashing, because every map key is derived from
        // tag.hashCode().
        if (tag == null) {
            throw NullPointerException("Tag can't be null!")
        }
        // The key is the hash as a decimal string, e.g. a tag whose hashCode is -42 maps to "-42";
        // two tags with equal hash codes share one slot.
        val key = tag.hashCode().toString()
        // startTask inserts only Downloader instances, so the cast matches what this class puts
        // into the map.
        return if (this.tasks.containsKey(key)) tasks[key] as Downloader? else null
    }

    /**
     * 根据 tag 取消任务
     *
     * @param tag
     */
    fun cancelTask(tag: String?) {
        if (tag == null) {
            throw NullPointerException("Tag can't be null!")
        }
        val key = tag.hashCode().toString()
        // Cancel runs before removal so the task is stopped while still registered; an unknown tag
        // does nothing.
        if (this.tasks.containsKey(key)) {
            val task = tasks[key]
            task?.cancel()
            tasks.remove(key)
        }
    }

    /**
     * 启动新的下载任务
     *
     * @param request
     * @param listener
     */
    fun startTask(request: DownloadRequest, tag: String?, listener: DownloadListener?): AdDownloader? {
        // Reads the lateinit config once into a local that is later handed to the new Downloader.
        val config = config

        // 如果已经存在就不需要下载了
        val isCompleted = File(request.file, request.fileName).exists()
        if (isCompleted) {
            listener?.onCompleted()
            // Null here means no task was created; startBatch then adds nothing to its list,
            // although the listener has already been told of completion.
            return null
        }

        if (tag == null) {
            throw NullPointerException("Tag can't be null!")
        }
        val key = tag.hashCode().toString()
        // 如果当前下载任务正在执行，直接返回
        if (tasks.containsKey(key)) {
            val runningTask = tasks[key]
            if (runningTask != null) {
                // A running task is reused rather than duplicated: the listener is attached to it
                // and the same instance is returned.
                if (runningTask.isRunning) {
                    CoreLog.warn(TAG, "Task has been started!")
                    if (listener != null) {
                        // Only an ExtendedDownloadListener hears onReady; BatchCallback counts
                        // that as a success just like onCompleted.
                        if (listener is ExtendedDownloadListener) {
                            listener.onReady()
                        }
                    }
                    val task = tasks[key]
                    if (task is Downloader) {
                        var eventDispatcher: DownloadEventDispatcher? = task.listener
                        // With no dispatcher yet, a new one is built from the task's tag and the
                        // listener, which may be null; otherwise a non-null listener is appended.
                        if (eventDispatcher == null) {
                            eventDispatcher = DownloadEventDispatcher(task.tag, listener)
                        } else if (listener != null) {
                            eventDispatcher.listeners.add(listener)
                        }
                        task.listener = eventDispatcher
                    }
                    return task
                }
                // A stopped task under the same key is only logged and falls through, so the code
                // below may replace it.
                CoreLog.error(TAG, "Downloader instance with same tag has not been destroyed!")
            }
        }

        // 已有分片下载任务时不再重复创建
        val adDownloader = tasks[key]
        // Refuses a second task only when the stored Downloader's request and the new request are
        // both resumable and the new one has ignoreCache set.
        if (adDownloader is Downloader && adDownloader.request.resumable && request.resumable && request.ignoreCache) {
            CoreLog.warn("ReflectProxyLogger", "DownloadManager >> partial download task is exist, return")
            return null
        }
        // The Downloader receives the hashed key and this manager as its Store, so finish reports
        // carry the same key the map uses.
        val task = Downloader(request, scheduler, key, config, this, listener)
        // The entry is stored before start() so the map already holds the task when it begins
        // running; any older entry under this key is overwritten.
        tasks[key] = task
        task.start()
        return task
    }

    /**
     * 任务结束后移出任务池，任务池为空时关闭数据库
     */
    override fun onDownloadTaskFinished(tag: String?) {
        if (this.tasks != null && this.tasks.containsKey(tag)) {
            this.tasks.remove(tag)
        }

        // The database is closed only when no task remains in the map.
        if (this.tasks != null && this.tasks.isEmpty()) {
            this.scheduler.threadInfoDao.closeDatabase()
        }
    }

    /**
     *  下载任务回调
     */
    class BatchCallback constructor(
        val alreadyCallBack: AtomicBoolean,
        val request: DownloadRequest,
        val total: Int,
        val counter: AtomicInteger,
        val callback: ValueCallback<Boolean>
    ) : ExtendedDownloadListener {

        /**
         * A duplicate request that joined a running task counts toward the batch total in the same
         * way as a completed one.
         */
        override fun onReady() {
            LogHelper.log(
                StringBuilder("alreadyCallBack:").append(alreadyCallBack).append(", Downloader onDownloadTaskExist "),
                request.url,
                "DownloadManager"
            )
            if (alreadyCallBack.get()) {
                return
            }
            // With total 3, the third success makes the counter 3, 3 <= 3 holds, and the callback
            // receives true; earlier successes only increment.
            if (total <= counter.incrementAndGet()) {
                alreadyCallBack.set(true)
                this.callback.onReceiveValue(true)
            }
        }

        override fun onConnecting() {
        }

        override fun onConnected(contentLength: Long, resumable: Boolean, partial: Boolean) {
        }

        override fun onStarted() {
        }

        override fun onProgress(downloaded: Long, size: Long, percent: Int) {
        }

        /**
         * Pausing is only logged; it neither counts toward the total nor ends the batch.
         */
        override fun onPaused() {
            CoreLog.d(TAG, "Downloader onPaused")
        }

        override fun onCanceled() {
            LogHelper.log(
                StringBuilder("alreadyCallBack:").append(alreadyCallBack).append(", Downloader onCanceled:"),
                request.url,
                "DownloadManager"
            )
            // The first cancel or failure in the batch reports false and sets the shared flag, so
            // later successes and failures are ignored.
            if (alreadyCallBack.get()) {
                return
            }
            alreadyCallBack.set(true)
            this.callback.onReceiveValue(false)
        }

        override fun onFailed(e: DownloadException) {
            LogHelper.log(
                StringBuilder("alreadyCallBack:").append(alreadyCallBack).append(", Downloader onFailed:"),
                request.url,
                "DownloadManager"
            )
            if (alreadyCallBack.get()) {
                return
            }
            alreadyCallBack.set(true)
            this.callback.onReceiveValue(false)
        }

        override fun onCompleted() {
            LogHelper.log(
                StringBuilder("alreadyCallBack:").append(alreadyCallBack).append(", Downloader onCompleted "),
                request.url,
                "DownloadManager"
            )
            if (alreadyCallBack.get()) {
                return
            }
            if (total <= counter.incrementAndGet()) {
                alreadyCallBack.set(true)
                this.callback.onReceiveValue(true)
            }
        }

        /**
         * Partial completion is not counted; only onReady and onCompleted advance the counter.
         */
        override fun onPartialDownloadCompleted(requestStart: Long, partIndex: Int, requestEnd: Long) {

        }

    }

    /**
     *  开启下载任务
     */
    fun startBatch(requests: ArrayList<DownloadRequest>?, callback: ValueCallback<Boolean>?): ArrayList<AdDownloader>? {
        // A null list or callback yields null without invoking anything.
        if (requests == null || callback == null) {
            return null
        }
        CoreLog.i(TAG, "Downloader batch start :${requests.size}")
        // An empty list gives total 0, starts nothing, never calls the callback and returns an
        // empty list.
        val total = requests.size
        val counter = AtomicInteger(0)
        val alreadyCallBack = AtomicBoolean(false)
        val tasks = ArrayList<AdDownloader>(requests.size)
        for (it in requests) {
            // The URL doubles as the tag, so a repeated URL joins the first task; requests whose
            // file already exists complete at once and are missing from the returned list.
            startTask(it, it.url, BatchCallback(alreadyCallBack, it, total, counter, callback))?.let {
                tasks.add(it)
            }
        }
        return tasks
    }

    companion object {
        private const val TAG = "DownloadManager"

        /**
         * 单例
         */
        @Volatile
        private var instance: DownloadManager? = null

        /**
         * 创建 tag 标识
         *
         * @param tag
         * @return
         */
        fun hashTag(tag: String?): String {
            // Null or empty tags give "" after logging; other tags give the same hashed form that
            // the task map uses as keys.
            if (TextUtils.isEmpty(tag)) {
                CoreLog.error(TAG, "create tag but it's empty!")
                return ""
            }
            return tag.hashCode().toString()
        }

        /**
         * 创建广告图片下载请求
         *
         * @param url
         * @return
         */
        fun createImageRequest(url: String): DownloadRequest {
            // The file name is the md5 of the URL inside the IMAGE cache directory, which is the
            // same path getCachedLength reads.
            val file = File(FileUtils.getCacheSubDir(AdSdk.getContext(), "IMAGE"))
            val md5 = EncryptManager.instance.computeMd5(url)

            return DownloadRequest(file, md5, url, false, 0L, 102400L, 0L, 0L, false, "", 0L, 0, 0, false, false, 0, 0L)
        }

        /**
         * Returns 0 for a null or empty URL or a missing file, otherwise the byte length of the
         * cached image file.
         */
        fun getCachedLength(url: String?): Long {
            var length = 0L
            if (!url.isNullOrEmpty()) {
                val path = FileUtils.getCacheSubDir(AdSdk.getContext(), "IMAGE")
                val md5 = EncryptManager.instance.computeMd5(url)
                val obj = File(path, md5)
                if (obj.exists())
                    length = obj.length()
            }
            return length
        }

        /**
         * 创建广告视频下载请求
         *
         * @param url
         * @return
         */
        fun createVideoRequest(url: String, ignoreCache: Boolean): DownloadRequest {
            // Uses the VIDEO cache directory, passes null where the image request passes "", and
            // forwards ignoreCache.
            val file = File(FileUtils.getCacheSubDir(AdSdk.getContext(), "VIDEO"))
            val md5 = EncryptManager.instance.computeMd5(url)

            return DownloadRequest(file, md5, url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, ignoreCache, false, 0, 0L)
        }

        /**
         * 创建广告视频下载请求
         *
         * @param url
         * @return 下载请求。返回null 说明分片预下载的临时文件已存在。
         */
        fun createPartialRequest(
            url: String,
            usePartPreDownload: Boolean,
            downloadSize: Long,
            requestByteStart: Long,
            requestByteEnd: Long,
            configRange: String?,
            configFileLength: Long,
            ignoreCache: Boolean
        ): DownloadRequest? {
            // Copies the parameters into vars so the non-partial branch can overwrite them.
            var usePartPreDownloadNew = usePartPreDownload
            var downloadSizeNew = downloadSize
            var requestByteStartNew = requestByteStart
            var requestByteEndNew = requestByteEnd
            var configRangeNew = configRange
            var configFileLengthNew = configFileLength
            val file = File(FileUtils.getCacheSubDir(AdSdk.getContext(), "VIDEO"))
            val md5 = EncryptManager.instance.computeMd5(url)

            if (usePartPreDownloadNew) {
                val fullVideoPath = FileUtils.getVideoFilePath(url)
                // Returns null only when the pre-download path exists and ends in ".temp" or
                // ".download"; an existing file with another suffix does not block a new request.
                if (FileUtils.fileExists(fullVideoPath) &&
                    (fullVideoPath.endsWith(".temp") || fullVideoPath.endsWith(".download"))
                ) {
                    CoreLog.i(
                        TAG,
                        "generatePartPreDownloadRequest, usePartPreDownload and temp file is exists! return"
                    )
                    return null
                }
            } else {
                // With partial download off, every range and length value is reset, so the result
                // matches what createVideoRequest builds for the same URL and ignoreCache.
                usePartPreDownloadNew = false
                configRangeNew = null
                configFileLengthNew = 0L
                requestByteStartNew = 0L
                requestByteEndNew = 0L
                downloadSizeNew = 102400L
            }

            // The same flag fills both the fourth and the ninth argument, so those two settings
            // always agree.
            return DownloadRequest(
                file, md5, url, usePartPreDownloadNew, 0L, downloadSizeNew, requestByteStartNew, requestByteEndNew,
                usePartPreDownloadNew, configRangeNew, configFileLengthNew, 0, 0, ignoreCache, false, 0, 0L
            )
        }

        /**
         * Double-checked locking on a volatile field creates the instance once; the context is
         * used only on that first call, and a null context then throws through the non-null
         * assertion.
         */
        fun getInstance(context: Context?): DownloadManager {
            if (instance == null) {
                synchronized(DownloadManager::class.java) {
                    if (instance == null) {
                        instance = DownloadManager(context!!)
                    }
                }
            }
            return instance!!
        }
    }

}
