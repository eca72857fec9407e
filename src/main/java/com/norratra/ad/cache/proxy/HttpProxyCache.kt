/*
 * Streams one proxied HTTP request for a media URL to a socket, serving bytes from a local cache
 * file that a background download fills. processRequest writes the status line and headers, sends
 * what the cache already holds, then loops. In each pass it works out how many bytes at the
 * current offset the download's per-thread segments have written, reads them, or else checks for
 * completion, starts the download once through trySetupDownload and downloadSource, waits about
 * 100 ms on waitLock and reports progress. The loop ends when stopped turns true; this class sets
 * it in shutdown, after three read failures, and when waitForProgress sees the offset stuck past
 * maxWaitSeconds. readChunk and waitForProgress share lastOffset and waitedTime to measure how
 * long reading has stalled.
 */
package com.norratra.ad.cache.proxy

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.webkit.ValueCallback
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.cache.TempFileCache
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.logging.AdDebugLogger as DebugConcatLogger
import com.norratra.ad.download4.DownloadManager
import com.norratra.ad.download4.DownloadRequest2
import com.norratra.ad.download3.DownloadSnapshot
import com.norratra.ad.download3.PartialDownloadTask as SegmentDownloadTask
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogHelper as ConcatLogger
import com.norratra.ad.netcache.ConnectionCache
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.downloaddb.DownloadThreadInfo
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.BufferedOutputStream
import java.io.File
import java.lang.reflect.Method
import java.net.Socket
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * A maxWaitSeconds (waitingTimeSeconds) of zero or less turns off the stall timeout in
 * waitForProgress.
 */
class HttpProxyCache(url: String, httpSourceImpl: HttpSourceImpl, fileCache: CacheFile, supportPartialDownload: Boolean, progressCallback: ProgressCallback, adInfo: AdInfo?, waitingTimeSeconds: Int) {

    /**
     * Checked by the main loop and by tryComplete; once true, no more reads are looped and the
     * cache file is no longer completed.
     */
    @Volatile
    var stopped: Boolean = false

    /**
     * Set before the first scheduling and never reset, so the processRequest loop schedules
     * downloadSource at most once per instance.
     */
    @Volatile
    private var downloadSourceCalled = false

    /**
     * Only grows after startTask returns, so downloadSource starts a download at most once; later
     * calls are reported and dropped.
     */
    @Volatile
    private var downloadCount = 0

    /**
     * Next offset after the last read that made progress; waitForProgress times out only while the
     * waited offset still equals it.
     */
    @Volatile
    private var lastOffset: Long = 0L

    /**
     * Milliseconds spent waiting since the last progress; grows by 100 per wait and is reset to 0
     * by readChunk when the offset moves.
     */
    @Volatile
    private var waitedTime: Long = 0L

    /**
     * Counts zero-byte reads in a row during the first drain; any non-zero read resets it.
     */
    @Volatile
    private var readStallCount = 0L

    /**
     * Source being cached in proxy
     */
    private val sourceUrl: String

    /**
     * http source
     */
    private val httpSource: HttpSourceImpl

    /**
     * cache file
     */
    val fileCache: CacheFile

    /**
     * if support Partial Download
     */
    private val supportPartialDownload: Boolean

    /**
     * callback of downloading progress
     */
    internal val progressCallback: ProgressCallback

    /**
     * ad info
     */
    private val adInfo: AdInfo?

    private val maxWaitSeconds: Int //最大等待时长 单位秒
    /**
     * Counts ProxyCacheExceptions from fileCache.read; it is not cleared by successful reads, so
     * three failures in total stop the cache.
     */
    private val failCount = AtomicInteger(0)
    /**
     * Only waited on with a timeout here, so the main loop polls about every 100 ms.
     */
    private val waitLock = Object()
    /**
     * Guards completion of the cache file against setting stopped: once shutdown has left its
     * block, tryComplete no longer calls complete().
     */
    private val fileLock = Object()
    /**
     * Callbacks given to downloadSource; copy-on-write, so other threads can iterate it while
     * entries are added or cleared.
     */
    internal val callbacks = CopyOnWriteArraySet<ValueCallback<Exception?>>()
    /**
     * Holds this instance and is passed to startTask for the download.
     */
    private val downloadListener = DownloadListener2(this)

    init {
        this.sourceUrl = url
        this.httpSource = httpSourceImpl
        this.fileCache = fileCache
        this.supportPartialDownload = supportPartialDownload
        this.progressCallback = progressCallback
        this.adInfo = adInfo
        this.maxWaitSeconds = waitingTimeSeconds
    }

    /**
     * Blocks the calling thread until the requested range has been sent, the cache stops, or a
     * ProxyCacheException escapes from waitForProgress.
     */
    fun processRequest(request: HttpRequest, socket: Socket, valueCallback: ValueCallback<Exception?>?) {
        val localCallback = valueCallback
        CoreLog.d(LOG_TAG, "$TAG >> processRequest, request = $request")

        // Bytes reach the socket when the 64 KiB buffer fills or at the final flush.
        val bufferedOutputStream = BufferedOutputStream(socket.getOutputStream(), 65536)

        if (httpSource.contentType.isNullOrEmpty()) {
            httpSource.fetchContentLength()
        }
        val contentType = httpSource.contentType

        var length = -1L
        ConcatLogger.log("$TAG >> ", "generateResponseHeader, file is Complete = ${fileCache.isCompleted}", LOG_TAG)
        // Length is chosen in order: size of a completed file, then the ConnectionCache entry,
        // then downloadInfo.contentLength when useCache is set and totalBytes isn't
        // Long.MIN_VALUE, else fetchContentLength; the same chain is repeated later in the loop
        // and in downloadSource.
        if (fileCache.isCompleted) {
            length = fileCache.available()
        } else {
            val cacheEntry = ConnectionCache.cache[sourceUrl]
            length = cacheEntry?.length ?: if (httpSource.useCache) {
                val task = httpSource.downloadInfo
                if (task.totalBytes == Long.MIN_VALUE) {
                    httpSource.fetchContentLength()
                } else {
                    task.contentLength
                }
            } else {
                httpSource.fetchContentLength()
            }
        }
        // A negative length means unknown, so neither Content-Length nor Content-Range is sent.
        val fileLengthKnown = length >= 0  // we knew the length
        // Example: length 1000 and rangeStart 200 give Content-Length 800 and Content-Range bytes
        // 200-999/1000.
        val contentLength = if (request.partial) length - request.rangeStart else length
        ConcatLogger.log("$TAG >> ", "generateResponseHeader, length = $length, partial = ${request.partial}", LOG_TAG)

        val partiall = fileLengthKnown && request.partial

        val contentRange =
                if (partiall) String.format("Content-Range: bytes %d-%d/%d\n", request.rangeStart, length - 1, length)
                else ""
        val mime = if (!TextUtils.isEmpty(contentType)) String.format("Content-Type: %s\n", contentType) else ""

        val headers: String = (if (request.partial) "HTTP/1.1 206 PARTIAL CONTENT\n" else "HTTP/1.1 200 OK\n") +
                "Accept-Ranges: bytes\n" +
                (if (fileLengthKnown) String.format("Content-Length: %d\n", contentLength) else "") +
                contentRange +
                mime +
                "\n"

        bufferedOutputStream.write(headers.toByteArray())

        // Never advanced; it keeps the request start for the exit check further down.
        var remainOffset: Long = request.rangeStart

        ConcatLogger.log("$TAG >> ", "responseWithCache, supportPartialDownload = $supportPartialDownload", LOG_TAG)
        val chunkSize = 65536L
        var bufferIn = ByteArray(65536)
        // The pair holds (bytes read, next offset); the first read asks for 64 KiB starting at
        // rangeStart.
        var readResult = readChunk(bufferedOutputStream, Pair(0, remainOffset), bufferIn, chunkSize)
        // This first drain sends whatever the cache already holds; it ends when a read returns -1
        // or after three zero-byte reads in a row.
        while ((readResult.first ?: -2) != -1) {
            CoreLog.d(TAG, "offset=$remainOffset, file length = ${fileCache.available()}")
            if ((readResult.first ?: -2) == 0) {
                readStallCount++
                if (readStallCount >= 3) {
                    CoreLog.w(TAG, "circle read timeout, return")
                    break
                }
            } else {
                readStallCount = 0L
            }
            readResult = readChunk(bufferedOutputStream, readResult, bufferIn, chunkSize)
        }

        while (!stopped) {
            var endOffset = -1L
            // A completed file is read in full 64 KiB chunks; otherwise the readable length comes
            // from the download's thread segments, and -1 means nothing is read this pass.
            endOffset = if (fileCache.isCompleted) {
                chunkSize//cachefile 文件已经下载完了，直接从文件里面读
            } else {
                val offset: Long = readResult.second
                var length = -1L

                val context = if (TmeAdSdk.appContext == null) getContext() else TmeAdSdk.appContext!!
                val downloader = DownloadManager.getInstance(context).getTask(sourceUrl)

                if (downloader != null) {
                    val workingLists: List<DownloadThreadInfo> = downloader.tasks.map { (it as DownloadSnapshot).threadInfo }
                    if (workingLists.isNotEmpty()) {
                        // 任一分段链上还有未完成的分段
                        val hasUnfinishedPart = downloader.tasks.any { task ->
                            var segment = task as? SegmentDownloadTask
                            var unfinished = false
                            while (segment != null) {
                                if (!segment.completed) {
                                    unfinished = true
                                    break
                                }
                                segment = segment.nextTask
                            }
                            unfinished
                        }
                        // If nothing is unfinished, the task isn't running and its state is
                        // neither 109 nor 105, the segments aren't scanned and length stays -1.
                        if (hasUnfinishedPart || downloader.state == 109 || downloader.isRunning || downloader.state == 105) {
                            var index = 0
                            var partFinished = false
                            // Scans the segments in order for one whose start..end holds the
                            // offset; when a full chunk fits in written data the scan goes on, and
                            // length stays chunkSize.
                            do {
                                val threadInfo = workingLists[index]
                                if (offset >= threadInfo.start && offset <= threadInfo.end) {

                                    // Starts as -1 on the first match, so taking this value means
                                    // "don't read yet".
                                    var tempRemainBytes = length
                                    length = chunkSize

                                    val chunkEnd = offset + length

                                    // Example: start 0, end 100000, offset 90000. Then 90000 +
                                    // 65536 passes the end, so up to 10001 bytes, as far as
                                    // downloaded, are read, or, if the thread is done with
                                    // nothing left, the part counts as finished.
                                    if (chunkEnd > threadInfo.end) {
                                        CoreLog.e(LOG_TAG, "$TAG >> " + " start = " + threadInfo.start + " , finished = " + threadInfo.finished + " file read offset $offset > getEnd :  ${threadInfo.end}")
                                        if (threadInfo.done || threadInfo.end > offset) {
                                            // Bytes written in this part past the offset. Example:
                                            // start 0, end 100000, finished 95000, offset 90000
                                            // gives min(100001, 95000) - 90000 = 5000.
                                            tempRemainBytes = minOf(threadInfo.end + 1, threadInfo.start + threadInfo.finished) - offset
                                        }

                                        if (tempRemainBytes <= 0 && threadInfo.done) {
                                            CoreLog.w(LOG_TAG, "$TAG >> " + "read $index part finished, will try read next part")
                                            partFinished = true
                                            break
                                        }
                                        length = tempRemainBytes
                                        break
                                    }

                                    // Example: start 0, end 1000000, finished 30000, offset 0:
                                    // chunk end 65536 passes the written 30000, so length becomes
                                    // -1 and the loop waits for a full chunk.
                                    if (chunkEnd > (threadInfo.start + threadInfo.finished)) {
                                        length = tempRemainBytes
                                        break
                                    }
                                    // 整块可读，继续检查下一个part
                                }
                                index++
                            } while (index < workingLists.size)
                            if (!partFinished) {
                                ConcatLogger.log("$TAG >> ", " read $index part , offset :$offset length :$length, size = ${workingLists.size}", LOG_TAG)
                            }
                        }
                    }
                }

                length
            }

            // A zero length, possible when no bytes remain, skips the read like -1.
            if (endOffset > 0) {

                // readChunk allocates a smaller buffer when endOffset is not 64 KiB; the 64 KiB
                // buffer here is kept for later reads.
                readResult = readChunk(bufferedOutputStream, readResult, bufferIn, endOffset)
                if ((readResult.first ?: -2) != -1) {
                    continue
                }
            }

            val cacheFile: File? = fileCache.getFile()
            // For a completed file the loop ends once the offset reaches the file's length;
            // otherwise complete() is called again under fileLock and reading goes on.
            if (fileCache.isCompleted) {
                CoreLog.log(TAG, " cache.isCompleted() offset is :${(readResult.second)} file length :${cacheFile?.length()} file :${cacheFile?.absolutePath}")
                if (readResult.second!! >= (cacheFile?.length() ?: 0L)) {
                    CoreLog.log(TAG, "read finish .")
                    break//读完了，out
                }
                CoreLog.log(TAG, "cache.isCompleted() but read not complete.")
                synchronized(fileLock) {
                    if (!Thread.currentThread().isInterrupted && !stopped) {
                        CoreLog.d(LOG_TAG, "$TAG >> tryChangeDataSource")
                        fileCache.complete()
                    }
                }
                CoreLog.log(TAG, " after changeDateSource file is :${cacheFile?.absolutePath}")
            }

            // Recomputed on every pass, as the length can become known once the download or the
            // cache entry provides it.
            val fileContentLength = if (fileCache.isCompleted) {
                fileCache.available()
            } else {
                val cacheEntry = ConnectionCache.cache[sourceUrl]
                cacheEntry?.length ?: if (httpSource.useCache) {
                    val task = httpSource.downloadInfo
                    if (task.totalBytes == Long.MIN_VALUE) {
                        httpSource.fetchContentLength()
                    } else {
                        task.contentLength
                    }
                } else {
                    httpSource.fetchContentLength()
                }
            }
            val lastOffset = fileContentLength - 1
            // Leaves once the read offset or the request start passes the last byte index (length
            // - 1). An unknown length of -1 keeps waiting.
            if (fileContentLength >= 0 && !(readResult.second!! <= lastOffset && remainOffset <= lastOffset)) {
                CoreLog.w(LOG_TAG, "$TAG >> offset >= content length, try complete")
                tryComplete()
                break
            }

            ConcatLogger.log("$TAG >> ", " begin wait ." + readResult.second, LOG_TAG)

            // The download is only scheduled after the cached bytes run out, so a range that is
            // already fully cached never starts one.
            if (!stopped && !downloadSourceCalled) {
                CoreLog.d(LOG_TAG, "$TAG >> canRequest")
                val context = if (TmeAdSdk.appContext == null) getContext() else TmeAdSdk.appContext!!
                val downloader = DownloadManager.getInstance(context).getTask(sourceUrl)
                // 没有下载器，或下载器处于 108/109 状态时才可发起下载
                val canRequest = if (downloader == null) {
                    CoreLog.w(LOG_TAG, "$TAG >> canRequest, downloader is null")
                    true
                } else {
                    // The state values are taken as they stand; any other state of an existing
                    // task blocks a new request.
                    downloader.state == 108 || downloader.state == 109
                }
                if (canRequest && fileCache.isCompleted.not()) {
                    if (AppUtils.isDebugMode()) {
                        DebugConcatLogger.log("$TAG >> ", "trySetupDownloadIfNecessary, stopped = $stopped, downloadSourceCalled = $downloadSourceCalled, from: 1", LOG_TAG)
                    }

                    // Set before scheduling, so later passes don't schedule again even if that
                    // download fails.
                    downloadSourceCalled = true
                    trySetupDownload(readResult.second!!, localCallback) //处理down的时机
                }
            }

            // Throws ProxyCacheException on interrupt or stall timeout, leaving processRequest
            // without the final flush.
            waitForProgress(null, readResult.second!!)

            val contentLengthPartial = fileCache.available()
            // Total for progress skips the ConnectionCache entry and uses only downloadInfo or
            // fetchContentLength.
            val totalLength = if (httpSource.useCache) {
                val task = httpSource.downloadInfo
                if (task.totalBytes == Long.MIN_VALUE) {
                    httpSource.fetchContentLength()
                } else {
                    task.contentLength
                }
            } else {
                httpSource.fetchContentLength()
            }
            progressCallback.onProgress(contentLengthPartial, totalLength)
        }
        // Reached only when the loop breaks or stopped turns true.
        bufferedOutputStream.flush()
    }

    /**
     * Skipped when stopped or interrupted, so onComplete fires only when complete() actually ran.
     */
    private fun tryComplete() {
        synchronized(fileLock) {
            if (AppUtils.isDebugMode()) {
                CoreLog.i(LOG_TAG, "$TAG >> tryComplete")
            }
            if (!Thread.currentThread().isInterrupted && !stopped) {
                fileCache.complete()
                progressCallback.onComplete()
            }
        }
    }

    /**
     * The file is closed before fileLock is taken; the read loop only notices stopped at its next
     * check.
     */
    fun shutdown() {
        CoreLog.w(LOG_TAG, "$TAG >> shutdown")
        fileCache.closeFile(false)
        synchronized(fileLock) {
            try {
                CoreLog.w(LOG_TAG, "$TAG >> shutdown finish")
                stopped = true
                callbacks.clear()
            } catch (e: Exception) {
                CoreLog.e(TAG, "$TAG >> shutdown error", e)
            }
        }
    }

    /**
     * 读取数据并写入到bufferedOutputStream，返回下次读取的偏移和实际读取长度
     */
    private fun readChunk(bufferedOutputStream: BufferedOutputStream, lastReadResult: Pair<Int, Long>, bufferIn: ByteArray, remainBytes: Long): Pair<Int, Long> {
        // Returns (bytes read, next offset); after a ProxyCacheException read stays -1, so the
        // offset doesn't move and failCount may stop the cache.
        var remainOffset = lastReadResult.second

        var bufferIn = bufferIn
        // Example: remainBytes 5000 gets a new 5000-byte buffer; 65536 reuses the caller's buffer.
        if (bufferIn.size.toLong() != remainBytes) {
            bufferIn = ByteArray(remainBytes.toInt())
        }
        var read: Int = -1
        val length = bufferIn.size
        // Throws IllegalArgumentException for a negative offset; the length checks hold by
        // construction.
        require(remainOffset >= 0 && length >= 0 && length <= bufferIn.size) {
            "argument is error, offset is $remainOffset,length is $length, buffer length is ${bufferIn.size}"
        }
        try {
            read = fileCache.read(bufferIn, remainOffset, length)
        } catch (tr: ProxyCacheException) {
            failCount.incrementAndGet()
            markStoppedIfFailed()
        }
        if (read != -1) {
            bufferedOutputStream.write(bufferIn, 0, read)
            remainOffset += read
        }
        // Any movement of the offset clears waitedTime, so the stall timeout measures only the
        // time with no progress.
        if (remainOffset != lastOffset) { //读取有进展，重置等待时间
            lastOffset = remainOffset
            waitedTime = 0
        }
        return Pair(read, remainOffset)
    }

    /**
     * Only the scheduling is synchronized; downloadSource runs later on the DOWNLOAD executor with
     * the offset captured now.
     */
    @Synchronized
    private fun trySetupDownload(offset: Long, valueCallback: ValueCallback<Exception?>?) {
        ExecutorUtils.execute(ExecutorType.DOWNLOAD) {
            if (AppUtils.isDebugMode()) {
                DebugConcatLogger.log("$TAG >> ", "setUpDownload, try download: downloadSource, form: 1", LOG_TAG)
            }
            downloadSource(offset, false, valueCallback)
        }
    }

    /**
     * Synchronized on this instance, so concurrent calls run in turn and the second one sees
     * downloadCount at 1.
     */
    @Synchronized
    fun downloadSource(originOffset: Long, ignoreNetChange: Boolean, valueCallback: ValueCallback<Exception?>?) {
        var offset = originOffset
        CoreLog.log(TAG, "try download: downloadSource 1")
        // A non-empty cache URL from VideoCacheProxyWrapper means the file is already held
        // elsewhere: the cache is completed and nothing is downloaded.
        var cacheUrl: String? = VideoCacheProxyWrapper.getCacheFileUrl(sourceUrl)
        if (cacheUrl != null && cacheUrl.isNotEmpty()) {
            CoreLog.log(TAG, " download cancel, because file is exit")
            try {
                tryComplete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // The sampled report carries videoSectionTime and videoPreloadTime in its byte fields and
        // the file name as its message.
        if (downloadCount >= 1) {
            PerformanceReporter.reportWithRandomFilter {
                PerformanceInfo("proxy_cache_repeat_download")
                        .setResLink(sourceUrl)
                        .setPosId(adInfo?.posId)
                        .setUploadBytes(adInfo?.base?.videoSectionTime?.toLong() ?: 0L)
                        .setDownBytes(adInfo?.base?.videoPreloadTime?.toLong() ?: 0L)
                        .setErrorMsg(httpSource.downloadInfo.fileName)
            }
            CoreLog.e(TAG, "Error, repeat download, downloadCount: $downloadCount")
            return
        }
        //videoSectionTime > 0 且 isContract == 0（不是合约）时才按分段时长下载
        val videoSectionTime = adInfo?.base?.videoSectionTime ?: 0
        val useVideoSectionTime = videoSectionTime > 0 && adInfo?.base?.isContract == 0
        CoreLog.w(LOG_TAG, "$TAG >> try download: downloadSource 2 videoSectionTime = $videoSectionTime")

        val target: String = httpSource.downloadInfo.fileName
        val file: File = httpSource.downloadInfo.file

        val videoPreloadTime = adInfo?.base?.videoPreloadTime ?: 0
        // Example: a duration of 15 becomes 15000.
        val videoDuration = (adInfo?.ui?.duration ?: 0) * 1000L

        val fileContentLength = if (fileCache.isCompleted) {
            fileCache.available()
        } else {
            val cacheEntry = ConnectionCache.cache[sourceUrl]
            cacheEntry?.length ?: if (httpSource.useCache) {
                val task = httpSource.downloadInfo
                if (task.totalBytes == Long.MIN_VALUE) {
                    httpSource.fetchContentLength()
                } else {
                    task.contentLength
                }
            } else {
                httpSource.fetchContentLength()
            }
        }

        // fileContentLength comes from the same chain as the response headers.
        val downloadRequest = DownloadRequest2(
                file, target, sourceUrl, useVideoSectionTime, offset,
                102400L, videoDuration, 0L, false, null, 0L,
                videoSectionTime, videoPreloadTime, ignoreNetChange, true, 0, fileContentLength
        )
        CoreLog.log(TAG, "try download: downloadSource 3")
        val context = if (TmeAdSdk.appContext == null) getContext() else TmeAdSdk.appContext!!
        val downloadManager = DownloadManager.getInstance(context)
        CoreLog.log(TAG, "try download: downloadSource 4")
        // Registered before startTask is called.
        if (valueCallback != null) {
            callbacks.add(valueCallback)
        }
        downloadManager.startTask(downloadRequest, sourceUrl, downloadListener)
        // If startTask throws, the count stays 0 and a later call may try again.
        downloadCount += 1
    }

    /**
     * Called here only with null, so each wait lasts up to 100 ms. Example: maxWaitSeconds 10 at
     * the same offset ends after 100 waits, when waitedTime reaches 10000.
     */
    private fun waitForProgress(maxWaitMills: Long?, offset: Long) {
        var interrupted = false
        synchronized(waitLock) {
            try {
                waitLock.wait(maxWaitMills ?: 100)//wait 100ms default
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        if (interrupted) {
            val message = "Waiting read lock is interrupted!"
            throw ProxyCacheException(message)
        }
        waitedTime += maxWaitMills ?: 100
        // Integer division, so 9900 ms counts as 9 seconds.
        if (maxWaitSeconds > 0 && offset == lastOffset && waitedTime / 1000 >= maxWaitSeconds) {
            val message = "wait for ${offset} over ${maxWaitSeconds} s, exit"
            CoreLog.e(LOG_TAG, "$TAG >> $message")
            synchronized(fileLock) {
                stopped = true
            }
            throw ProxyCacheException("Waiting for same progress overtime")
        }
    }

    /**
     * The count is reset on the third failure, so a later run of three failures is needed to trip
     * it again.
     */
    private fun markStoppedIfFailed() {
        if (failCount.get() >= 3) {
            failCount.set(0)
            synchronized(fileLock) {
                stopped = true
            }
        }
    }

    companion object {
        private const val TAG = "HttpProxyCache"
        private const val LOG_TAG = "ReflectProxyLogger"

        /**
         * SDK 未设置 context 时，取缓存的 Application，否则通过 ActivityThread 反射获取
         */
        private fun getContext(): Context {
            // Uses the cached Application if there is one, else calls
            // ActivityThread.currentApplication by reflection and caches the result; any failure,
            // including a null result, becomes IllegalStateException.
            try {
                if (AppUtils.application != null) {
                    return AppUtils.application!!
                }
                val declaredMethod: Method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                declaredMethod.isAccessible = true
                val application = declaredMethod.invoke(null) as Application
                AppUtils.application = application
                return application
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        }
    }
}

/** A part is done once all its bytes up to [DownloadThreadInfo.end] (inclusive) are written. */
private val DownloadThreadInfo.done: Boolean
    get() = start + finished > end
