/*
 * Turns a finished OkHttp call into an HttpResult and hands it to an HttpCallback as tasks posted
 * on an Android Handler through TaskScheduler. A response goes onResponse → handleAndClose →
 * handleResponse, which fills the result from the request info and then picks processFile,
 * processFileTcp or processStream to read the body, each posting NOTIFY_START, progress, and
 * NOTIFY_FINISH or NOTIFY_FAILED through notify. Listeners whose useHttpResult() is false get the
 * raw OkHttp call, response or exception instead. The volatile canceled flag, set by
 * notify(NOTIFY_CANCEL), stops the read loops and silences every later notification except the
 * cancel itself.
 */
package com.lordaren.push.http2

import android.os.Handler
import cn.zenrevik.player.http.HttpResult
import com.lordaren.push.http.HttpCallback
import com.lordaren.push.log.PushLog
import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.util.IOUtils
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.jvm.JvmOverloads
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Callback for one request session; nothing is delivered when handler or listener is null, though
 * cancel state is still tracked.
 */
class ResponseCallback2(
    internal val mSession: Session,
    private val handler: Handler?,
    internal val listener: HttpCallback?
) : Callback {
    private val tag = "ResponseCallback"
    /**
     * Written by notify, possibly from another thread, and read by the read loops on the OkHttp
     * thread and by tasks on the handler thread, so the write must be visible across threads.
     */
    @Volatile
    var canceled = false
    /**
     * One task object shared by every postBlock call; withBlock replaces its block, so a copy
     * still queued on the handler runs whichever block was set last.
     */
    private var task = BlockTask()
    inner class BlockTask : TaskScheduler.Task<Any?>() {
        lateinit var block: (HttpCallback) -> Unit

        // Checked when the task runs on the handler thread, so a cancel that lands after posting
        // still drops the callback; isInitialized covers a run before any block was set.
        override fun call() {
            val listener = listener
            if (::block.isInitialized && listener != null && !canceled) {
                block.invoke(listener)
            }
        }

        // Returns the same instance so it can be passed straight to TaskScheduler.post.
        fun withBlock(block: (HttpCallback) -> Unit): BlockTask {
            this.block = block
            return this
        }
    }

    /**
     * Called by OkHttp when the call fails before a response exists, such as on a connection error
     * or a cancel.
     */
    override fun onFailure(call: Call, e: IOException) {
        val info = getRequestInfo(call.request())
        PushLog.warn(tag, "onFailure url=${mask(info?.url?.toString())}-----IOException ${e.message}")
        // A raw listener gets only the exception; no HttpResult is built and no cancel is
        // reported.
        if (listener != null && !listener.useHttpResult()) {
            listener.IOkHttpFailure(call, e)
            return
        }
        // A call already canceled, or an exception whose message contains "Canceled", counts as a
        // cancel; any other failure cancels the call and reports status 1010 with the request
        // timings copied from the request info.
        if (!call.isCanceled() && e.message?.contains("Canceled") != true) {
            call.cancel()
            val result = HttpResult()
            result.requestTime = info?.requestTime ?: 0
            result.timeConnect = formatTime(info?.requestTime ?: 0)
            result.flagThree = formatTime(info?.beginTime ?: 0)
            result.statusCode = 1010
            result.errorDescribe = "onFailure IOException :${e.message}"
            result.proxyType = info?.proxyType
            notify(NotifyType.NOTIFY_FAILED, result)
        } else {
            listener?.IHttpNotifyCancel(mSession)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        handleAndClose(call, response)
    }

    /**
     * use closes the Response, and with it the body stream, once handling ends, even if
     * handleResponse throws.
     */
    fun handleAndClose(call: Call?, response: Response) {
        response.use {
            handleResponse(call, response)
        }
    }

    fun handleResponse(call: Call?, response: Response) {
        // The return inside let leaves handleResponse, so a raw listener gets the open response
        // and none of the code below runs.
        listener?.takeIf { !it.useHttpResult() }?.let {
            it.IOkHttpResponse(call, response)
            return
        }
        // Checks both the local flag and the OkHttp call; call is nullable, so a null call relies
        // on the flag alone.
        if (canceled || call?.isCanceled() == true) {
            listener?.IHttpNotifyCancel(mSession)
            return
        }
        val result = HttpResult()
        val info = getRequestInfo(response.request)
        result.requestTime = info?.requestTime ?: 0
        result.timeConnect = formatTime(result.requestTime)
        result.flagThree = formatTime(info?.beginTime ?: 0)
        result.statusCode = response.code
        result.responseCode = response.code
        result.ok = response.isSuccessful
        result.redirectUrl = info?.redirectUrl ?: ""
        result.contentEncoding = response.body?.contentType()?.toString()
        result.proxyType = info?.proxyType
        result.url = response.request.url.toString()
        // These fields carry request-info flags rather than their names' meaning: redirectCount is
        // 1 when caching was enabled, hasBody mirrors p2p.
        result.redirectCount = if (info?.cacheEnabled == true) 1 else 0
        result.hasBody = info?.p2p ?: false
        // Only the two TCP proxy types record TCP start and end times.
        if (result.proxyType == "FILE_TCP_PROXY" || result.proxyType == "KW_TCP_PROXY") {
            result.flag = info?.tcpStartTm ?: 0
            result.flagTwo = info?.tcpEndTm ?: 0
        }
        // extraC holds the fast TCP URL for FILE_TCP_PROXY and the CDN value for every other proxy
        // type.
        result.extraC =
            if (result.proxyType == "FILE_TCP_PROXY") info?.fastTcpUrl else info?.cdn
        PushLog.info(tag, "onResponse response ${mask(result.url)}")
        PushLog.debug(tag, "onResponse response $response request ${response.request}")

        // For TCP proxies a failed response takes its code from info.httpCode, falling back to
        // 1013 when it is missing, and appends info.httpMsg to the description.
        if (!response.isSuccessful) {
            result.errorDescribe = "response not Successful ${response.message}"
            if (result.proxyType == "FILE_TCP_PROXY" ||
                result.proxyType == "KW_TCP_PROXY"
            ) {
                result.responseCode = info?.httpCode ?: 1013
                result.errorDescribe = result.errorDescribe + "|" + info?.httpMsg
            }
            notify(NotifyType.NOTIFY_FAILED, result)
            return
        }
        // A missing body ends handling with status 1006.
        val responseBody = response.body ?: run {
            result.statusCode = 1006
            result.errorDescribe = "responseBody null"
            notify(NotifyType.NOTIFY_FAILED, result)
            return
        }
        // Download requests go to a file, FILE_TCP_PROXY through its own path; all others are
        // buffered into result.body.
        if (info?.isDownload() == true) {
            if (result.proxyType == "FILE_TCP_PROXY") {
                processFileTcp(responseBody, info, result)
            } else {
                processFile(responseBody, info, result)
            }
        } else {
            processStream(responseBody, info, result)
        }
    }

    /**
     * Resumed download: the body holds only the bytes from startPos on, and each chunk is written
     * at startPos + totalRead. For example, startPos 500 with a 1000-byte body announces 1500 in
     * NOTIFY_START. A server that ignores Range answers 200 with the whole body, written from 0.
     */
    fun processFile(responseBody: ResponseBody, info: RequestInfo?, result: HttpResult) {
        val startPos = if (result.statusCode == 206) info?.posStart ?: 0 else 0
        val fileSavePath = info?.filePath
        val contentLength = responseBody.contentLength()
        // OkHttp reports -1 when the body length is not known; progress is then skipped and
        // NOTIFY_START is sent only once reading ends.
        val isFileLenUnknown = contentLength == (-1).toLong()
        if (!isFileLenUnknown) {
            notify(NotifyType.NOTIFY_START, result, contentLength.toInt() + startPos)
        } else {
            result.errorDescribe = "processFile contentLength -1"
            notify(NotifyType.NOTIFY_STATUS, result)
        }
        val begin = System.currentTimeMillis()
        val responseStream = try {
            BufferedInputStream(responseBody.byteStream())
        } catch (e: Exception) {
            result.statusCode = 1007
            result.errorDescribe =
                "processFile responseBody get BufferedInputStream error: ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
            return
        }
        val outputStream = ByteArrayOutputStream()
        val bytes = ByteArray(1024 * 4)
        var totalRead = 0
        var sumWriteFile = 0L
        val raf = try {
            RandomAccessFile(fileSavePath, "rw")
        } catch (e: Exception) {
            result.statusCode = 1004
            result.errorDescribe =
                "processFile open file failed fileSavePath:${mask(fileSavePath)} url:${mask(result.url)} Exception: ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
            IOUtils.close(outputStream)
            IOUtils.close(responseStream)
            return
        }
        // Holds the last byte position reported as progress, not a percentage.
        var percent = 0
        try {
            result.errorDescribe = "read data start"
            notify(NotifyType.NOTIFY_STATUS, result)
            val recvFile = File(fileSavePath)

            // Ends at end of stream or when canceled; after a cancel the code below still runs,
            // but notify drops NOTIFY_FINISH because canceled is set.
            while (!canceled) {
                val read = responseStream.read(bytes, 0, bytes.size)
                if (read < 0) {
                    // At end of stream the body must match contentLength, and the file must be
                    // exactly startPos + totalRead bytes: with startPos 500 and 1000 bytes read it
                    // must hold 1500, so a longer file already on disk also fails with 1008.
                    if (!isFileLenUnknown && totalRead != contentLength.toInt()) {
                        result.errorDescribe =
                            "processFile contentLength:$contentLength totalRead:$totalRead"
                        result.statusCode = 1008
                        notify(NotifyType.NOTIFY_FAILED, result)
                        return
                    }
                    if ((totalRead + startPos).toLong() != recvFile.length()) {
                        result.errorDescribe =
                            "processFile file length:${recvFile.length()} startPos:$startPos totalRead:$totalRead"
                        result.statusCode = 1008
                        notify(NotifyType.NOTIFY_FAILED, result)
                        return
                    }
                    result.errorDescribe = "processFile read data < 0"
                    break
                }
                // A zero-length read carries no data and is retried.
                if (read == 0) continue

                val tWriteFile = System.currentTimeMillis()
                val pos = totalRead + startPos
                try {
                    raf.seek(pos.toLong())
                    raf.write(bytes, 0, read)
                } catch (e: Exception) {
                    result.statusCode = -6
                    result.errorDescribe =
                        "processFile writeFile fileSavePath:$fileSavePath Exception: ${e.message}"
                    notify(NotifyType.NOTIFY_FAILED, result)
                    return
                }
                val usedT = System.currentTimeMillis() - tWriteFile
                sumWriteFile += usedT
                totalRead += read
                if (!isFileLenUnknown) {
                    val max = (if (contentLength < 0) 0 else contentLength.toInt()) + startPos
                    val value = startPos + totalRead
                    if (percent != value) {
                        percent = value
                        postBlock { it.IHttpNotifyProgress(mSession, max, value, bytes, read) }
                    }
                }
                // endTime is reused to hold the byte count read so far.
                result.endTime = totalRead.toLong()
            }
            info?.requestTime?.takeIf { it > 0 }?.let {
                result.totalTime = System.currentTimeMillis() - it
            }

            // Read time excludes the milliseconds spent seeking and writing to the file.
            result.timeRead = System.currentTimeMillis() - begin - sumWriteFile
            if (isFileLenUnknown) {
                notify(NotifyType.NOTIFY_START, result, startPos + totalRead)
            }
            result.errorDescribe = "success"
            result.ok = true
            notify(NotifyType.NOTIFY_FINISH, result)
        } catch (e: Exception) {
            result.statusCode = 1004
            result.errorDescribe =
                "processFile failed fileSavePath:${mask(fileSavePath)} url:${mask(result.url)} Exception: ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
        } finally {
            // Runs on every path out of the try, including the early returns inside the loop.
            IOUtils.close(raf)
            IOUtils.close(outputStream)
            IOUtils.close(responseStream)
        }
    }

    fun processFileTcp(responseBody: ResponseBody, info: RequestInfo?, result: HttpResult) {
        // startPos is used whatever the status code; here the body holds the whole file from
        // offset 0 and startPos only decides which bytes get written.
        val startPos = info?.posStart ?: 0
        val fileSavePath = info?.filePath
        val contentLength = responseBody.contentLength()
        val isFileLenUnknown = contentLength == (-1).toLong()
        val totalLength = contentLength.toInt()
        if (!isFileLenUnknown) {
            // NOTIFY_START gets the body length alone, without startPos, since the body already
            // covers the whole file.
            notify(NotifyType.NOTIFY_START, result, totalLength)
        } else {
            result.errorDescribe = "processFile contentLength -1"
            notify(NotifyType.NOTIFY_STATUS, result)
        }
        val begin = System.currentTimeMillis()
        val responseStream = try {
            BufferedInputStream(responseBody.byteStream())
        } catch (e: Exception) {
            result.statusCode = 1007
            result.errorDescribe =
                "processFileTcp responseBody get BufferedInputStream error: ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
            return
        }
        val outputStream = ByteArrayOutputStream()
        val bytes = ByteArray(1024 * 4)
        var totalRead = 0
        var sumWriteFile = 0L
        var percent = 0
        val raf = try {
            RandomAccessFile(fileSavePath, "rw")
        } catch (e: Exception) {
            result.statusCode = 1004
            result.errorDescribe =
                "processFileTcp open file failed fileSavePath:$fileSavePath Exception: ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
            info?.closeAll()
            IOUtils.close(outputStream)
            IOUtils.close(responseStream)
            return
        }
        try {
            result.errorDescribe = "read data start"
            notify(NotifyType.NOTIFY_STATUS, result)
            val recvFile = File(fileSavePath)
            // Same loop shape as processFile, but bytes are placed at their own offset in the body
            // instead of after startPos.
            while (!canceled) {
                var readTemp = responseStream.read(bytes, 0, bytes.size)
                if (readTemp < 0) {
                    if (totalRead != totalLength && !isFileLenUnknown) {
                        result.errorDescribe =
                            "processFileTcp contentLength:$contentLength totalRead:$totalRead"
                        result.statusCode = 1008
                        notify(NotifyType.NOTIFY_FAILED, result)
                        return
                    }
                    // File length is compared with totalRead alone because writes start at offset
                    // 0.
                    if (totalRead.toLong() != recvFile.length()) {
                        result.errorDescribe =
                            "processFileTcp file length:${recvFile.length()} startPos:$startPos totalRead:$totalRead"
                        result.statusCode = 1008
                        notify(NotifyType.NOTIFY_FAILED, result)
                        return
                    }
                    result.errorDescribe = "processFileTcp read data < 0"
                    break
                }
                if (readTemp == 0) continue
                // drop a single byte read past the announced content length
                if (totalRead + readTemp == totalLength + 1) {
                    // For example, with totalLength 1000 and totalRead 996, a 5-byte read is cut
                    // to 4 so the file ends at 1000.
                    --readTemp
                }
                val tWriteFile = System.currentTimeMillis()
                // only data beyond the start position is written to the file
                if (totalRead + readTemp > startPos) {
                    try {
                        // The seek uses totalRead, so a chunk straddling startPos is written
                        // whole, including the bytes before startPos.
                        raf.seek(totalRead.toLong())
                        raf.write(bytes, 0, readTemp)
                    } catch (e: Exception) {
                        result.statusCode = -6
                        result.errorDescribe =
                            "processFileTcp writeFile fileSavePath:$fileSavePath Exception: ${e.message}"
                        notify(NotifyType.NOTIFY_FAILED, result)
                        return
                    }
                }
                val usedT = System.currentTimeMillis() - tWriteFile
                sumWriteFile += usedT
                totalRead += readTemp
                // Progress starts only once the read position passes startPos, and max is the body
                // length without startPos.
                if (totalRead > startPos && !isFileLenUnknown) {
                    val max = (if (contentLength < 0) 0 else contentLength.toInt())
                    if (percent != totalRead) {
                        percent = totalRead
                        val value = totalRead
                        postBlock { it.IHttpNotifyProgress(mSession, max, value, bytes, readTemp) }
                    }
                }
                result.endTime = totalRead.toLong()
            }
            info?.requestTime?.takeIf { it > 0 }?.let {
                result.totalTime = System.currentTimeMillis() - it
            }

            result.timeRead = System.currentTimeMillis() - begin - sumWriteFile
            if (isFileLenUnknown) {
                notify(NotifyType.NOTIFY_START, result, totalRead)
            }
            result.errorDescribe = "success"
            result.ok = true
            notify(NotifyType.NOTIFY_FINISH, result)
        } catch (e: Exception) {
            result.statusCode = 1004
            result.errorDescribe =
                "processFileTcp failed fileSavePath:$fileSavePath Exception: ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
        } finally {
            // Request info resources are released on every exit once the file is open; the
            // open-failure path does the same before returning.
            info?.closeAll()
            IOUtils.close(raf)
            IOUtils.close(outputStream)
            IOUtils.close(responseStream)
        }
    }

    /**
     * Reads the whole body into memory and delivers it as result.body; nothing is written to disk.
     */
    fun processStream(responseBody: ResponseBody, info: RequestInfo?, result: HttpResult) {
        val startPos = info?.posStart ?: 0
        val contentLength = responseBody.contentLength()
        val totalLength = contentLength.toInt()
        // Sent before reading even when the length is unknown, so with contentLength -1 and
        // startPos 0 the announced total is -1.
        notify(NotifyType.NOTIFY_START, result, totalLength + startPos)

        val responseStream = try {
            BufferedInputStream(responseBody.byteStream())
        } catch (e: Exception) {
            result.statusCode = 1007
            result.errorDescribe =
                "notProcessFile get BufferedInputStream error： $e ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
            return
        }

        val outputStream = ByteArrayOutputStream()

        // Uses an 8 KB buffer, twice the size used by the file paths.
        val bytes = ByteArray(1024 * 8)

        var totalRead = 0
        var percent = 0

        try {
            while (!canceled) {
                val read = responseStream.read(bytes, 0, bytes.size)
                if (read < 0) {
                    result.errorDescribe = "read data < 0"
                    break
                }
                if (read == 0) continue
                outputStream.write(bytes, 0, read)
                totalRead += read
                // With an unknown length, max is startPos alone while value keeps growing past it.
                val max = (if (contentLength < 0) 0 else totalLength) + startPos
                val value = startPos + totalRead
                if (percent != value) {
                    percent = value
                    postBlock { it.IHttpNotifyProgress(mSession, max, value, bytes, read) }
                }
            }
            result.ok = true
            result.errorDescribe = "success"
            result.body = outputStream.toByteArray()
            notify(NotifyType.NOTIFY_FINISH, result)
        } catch (e: Exception) {
            // Any read error discards the buffered bytes and reports status 1009.
            result.statusCode = 1009
            result.errorDescribe = "notProcessFile read failed:$startPos Exception: $e ${e.message}"
            notify(NotifyType.NOTIFY_FAILED, result)
        } finally {
            IOUtils.close(outputStream)
            IOUtils.close(responseStream)
        }
    }

    /**
     * The defaults let Java callers pass only the type, or the type and result.
     */
    @JvmOverloads
    fun notify(type: NotifyType, result: HttpResult? = null, value: Int = 0) {
        // NOTIFY_CANCEL sets the flag that stops the read loops and the queued progress tasks,
        // even when no handler or listener exists to receive it.
        if (type == NotifyType.NOTIFY_CANCEL) {
            canceled = true
        }
        // After a cancel, only further cancel notifications are still posted.
        if (canceled && type != NotifyType.NOTIFY_CANCEL) {
            return
        }
        val handler = handler
        if (handler == null || listener == null) {
            return
        }
        // NotifyTask gets this callback so it can reach the listener and session when it runs on
        // the handler thread.
        TaskScheduler.post(handler, NotifyTask(type, result, this, value))
    }

    /**
     * Progress goes through the shared BlockTask rather than a new NotifyTask, and nothing is
     * posted after a cancel.
     */
    fun postBlock(block: (HttpCallback) -> Unit) {
        val handler = handler
        val listener = listener
        if (handler == null || listener == null || canceled) {
            return
        }
        TaskScheduler.post(handler, task.withBlock(block))
    }
}
