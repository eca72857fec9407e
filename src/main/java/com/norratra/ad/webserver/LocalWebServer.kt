/*
 * Serves files from the directory that ResourcePreloadManager reports, over HTTP on the loopback
 * address only, and adds CORS headers to every response. start binds the socket and launches one
 * accept thread running acceptLoop, which hands each connection to a four-thread pool. Each worker
 * parses the request, routes it through handleRequest, writes the response and closes the socket.
 * handleRequest answers OPTIONS with a preflight 204, refuses methods other than GET and HEAD,
 * then builds a full or ranged file response. start, stop and the accept loop all share the
 * running flag; stop closes the socket to end the loop, and a later start rebuilds the pool.
 */
package com.norratra.ad.webserver

import com.norratra.ad.config2.ResourcePreloadManager
import com.norratra.ad.log2.CoreLog
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 本地 Web 服务器（支持CORS）
 *
 *  CORS 配置（通过 Access-Control-Allow-* 响应头）


 * - 支持本地 WebView 访问 asset 资源
 * - 支持 HTTP Range 请求（视频流）
 * - 安全性检查（路径遍历攻击）
 * - 线程池处理并发请求
 *
 */
class LocalWebServer(val port: Int) {

    /**
     * Read and written from caller threads and the accept thread, so it is atomic;
     * WebServerManager reads it to decide whether to build a new server.
     */
    val running = AtomicBoolean(false)
    /**
     * Numbers worker threads from 1; it is never reset, so a pool rebuilt after stop continues the
     * numbering.
     */
    private val threadCounter = AtomicInteger(1)

    /**  CORS 配置 */
    private val corsConfig = CorsConfig(
        allowOrigin = "*",
        allowMethods = listOf("GET", "HEAD", "OPTIONS"),
        allowHeaders = listOf("Content-Type", "Range", "Accept", "Accept-Encoding", "Origin"),
        exposeHeaders = listOf("Content-Length", "Content-Range", "Accept-Ranges"),
        maxAge = 86400
    )

    /**
     * At most four requests run at once and further connections wait in the pool's queue. The
     * threads are non-daemon, so they can keep the JVM alive until stop shuts the pool down.
     */
    private fun newExecutor(): ExecutorService = Executors.newFixedThreadPool(4) { runnable ->
        Thread(runnable, "tme-ad-webserver-thread-${threadCounter.getAndIncrement()}").apply {
            isDaemon = false
            priority = Thread.NORM_PRIORITY
        }
    }

    /**
     * A var because a shut-down executor cannot be reused; start swaps in a new one after stop.
     */
    private var executor: ExecutorService = newExecutor()

    /**
     * Both are null before the first start and after stop.
     */
    private var serverSocket: ServerSocket? = null
    private var serverThread: Thread? = null

    /**
     * Stays at the requested value if start fails; WebServerManager reads it to log the server
     * URL.
     */
    var boundPort: Int = port // Actual bound port (may differ if port=0)
        private set

    /**
     * 启动服务器（及 CORS 支持）
     */
    fun start(): Boolean {
        // Repeated calls while running are no-ops that report success.
        if (running.get()) {
            return true
        }

        return try {
            // stop shuts the pool down for good, so a restart needs a fresh one.
            if (executor.isShutdown) {
                executor = newExecutor()
            }
            serverSocket = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
            boundPort = serverSocket!!.localPort // Store the actual bound port
            // Set before the accept thread starts, because acceptLoop exits at once if it sees
            // false.
            running.set(true)

            serverThread = Thread {
                acceptLoop()
            }.apply {
                name = "TMEAds-LocalWebServer-Thread"
                start()
            }

            CoreLog.info("LocalWebServer", " CORS-enabled server started on port $boundPort")
            true
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebServer", " Failed to start server", e)
            // Leaves the flag false so a later start can try again.
            running.set(false)
            false
        }
    }

    /**
     * 停止服务器
     */
    fun stop() {
        // Does nothing if the server never started or is already stopped.
        if (!running.get()) {
            return
        }

        // Cleared before the socket is closed, so the accept loop treats the resulting exception
        // as shutdown and does not log it.
        running.set(false)

        try {
            // Closing unblocks the pending accept in acceptLoop, which then throws and leaves the
            // loop.
            serverSocket?.close()
            serverSocket = null
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebServer", "Error closing server socket", e)
        }

        try {
            // shutdown refuses new tasks but lets queued and running requests finish.
            executor.shutdown()
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebServer", "Error shutting down executor", e)
        }

        // The loop itself ends on the running flag; interrupt is an extra signal to the accept
        // thread.
        serverThread?.interrupt()
        serverThread = null

        CoreLog.info("LocalWebServer", "Server stopped")
    }

    // ==================== CORS 功能 ====================

    /** Generate 204 No Content response for CORS preflight. */
    private fun preflightResponse(): HttpResponse {
        // Built directly rather than through applyCorsHeaders, so it carries
        // Access-Control-Max-Age (86400 seconds, one day) and an explicit zero Content-Length,
        // with no body and no Expose-Headers.
        return HttpResponse(
            statusCode = 204,
            statusText = "No Content",
            headers = mutableMapOf(
                "Access-Control-Allow-Origin" to corsConfig.allowOrigin,
                "Access-Control-Allow-Methods" to corsConfig.allowMethods.joinToString(", "),
                "Access-Control-Allow-Headers" to corsConfig.allowHeaders.joinToString(", "),
                "Access-Control-Max-Age" to corsConfig.maxAge.toString(),
                "Content-Length" to "0"
            )
        )
    }
    /**
     * Runs only on serverThread; each pass blocks in accept, then queues the connection and goes
     * straight back to accept.
     */
    private fun acceptLoop() {
        while (running.get()) {
            try {
                // If stop has already set serverSocket to null, the elvis ends the loop instead of
                // throwing.
                val clientSocket = serverSocket?.accept() ?: break
                executor.execute {
                    try {
                        // A 30-second read timeout keeps a silent client from holding one of the
                        // four workers; a timeout surfaces as an exception caught below.
                        clientSocket.soTimeout = 30000

                        val inputStream = clientSocket.getInputStream()
                        // A null result is treated as an unparseable request; the socket is then
                        // closed without sending any response.
                        val request = HttpRequest.RequestParser.parse(inputStream)

                        if (request == null) {
                            CoreLog.warn("LocalWebServer", "Failed to parse request")
                            clientSocket.close()
                            return@execute
                        }

                        // Tries the capitalised and the lower-case key in turn and logs "none"
                        // when neither is present.
                        val originInfo = request.headers["Origin"] ?: request.headers["origin"] ?: "none"
                        CoreLog.info("LocalWebServer", "Request: ${request.method} ${request.path} Origin: $originInfo")

                        val response = handleRequest(request)

                        val outputStream = clientSocket.getOutputStream()
                        response.writeTo(outputStream)

                        // One request per connection: the socket is closed after every response.
                        clientSocket.close()
                    } catch (e: Exception) {
                        CoreLog.errorWithThrowable("LocalWebServer", "Error handling client", e)
                        try {
                            clientSocket.close()
                        } catch (closeErr: Exception) {
                            CoreLog.errorWithThrowable("LocalWebServer", "Error closing socket", closeErr)
                        }
                    }
                }
            } catch (e: Exception) {
                // After stop, accept throws because the socket was closed; this check keeps that
                // expected exception out of the error log, and the while condition then ends the
                // loop.
                if (running.get()) {
                    CoreLog.errorWithThrowable("LocalWebServer", "Error accepting client", e)
                }
            }
        }
    }

    /**
     * 处理 HTTP 请求（注入 CORS 头）
     *
     * - 自动注入 Access-Control-* 头
     * - 处理 OPTIONS 预检请求
     *
     * @param request HTTP 请求
     * @return HTTP 响应（已注入 CORS 头）
     */
    private fun handleRequest(request: HttpRequest): HttpResponse {
        // Checks run in a fixed order: OPTIONS, then method, then path, then file lookup; any
        // exception becomes a 500 that still carries CORS headers.
        return try {
            // 处理 OPTIONS 预检请求
            if (request.method == "OPTIONS") {
                CoreLog.info("LocalWebServer", "Handling OPTIONS preflight request")
                return preflightResponse()
            }

            // 只支持 GET 和 HEAD 方法
            if (request.method !in listOf("GET", "HEAD")) {
                CoreLog.warn("LocalWebServer", " Method not allowed: ${request.method}")
                return HttpResponse(
                    statusCode = 405,
                    statusText = "Method Not Allowed"
                ).applyCorsHeaders(corsConfig).apply {
                    // The Allow header lists the three methods this server answers.
                    headers["Allow"] = "GET, HEAD, OPTIONS"
                }
            }

            // 安全性检查：防止路径遍历攻击
            if (request.path.contains("..")) {
                CoreLog.warn("LocalWebServer", " Path traversal attempt: ${request.path}")
                return HttpResponse.ResponseFactory.forbidden().applyCorsHeaders(corsConfig)
            }

            // 移除查询参数，仅取路径部分
            val path = request.path.removePrefix("/").substringBefore("?")

            // The directory depends on ResourcePreloadManager.useTestEnv; the request path is
            // appended by plain string concatenation, with no separator added.
            val allowedDirectory = ResourcePreloadManager.resourceDirectory(ResourcePreloadManager.useTestEnv)

            val filepath= File(allowedDirectory + path)
            CoreLog.info("LocalWebServer", "allowedDirectory: $allowedDirectory requestedPath: $path filepath: ${filepath.absolutePath}")

            // A missing file gets a 404 with CORS headers.
            if (!filepath.exists()) {
                CoreLog.warn("LocalWebServer", " File not found: ${filepath.absolutePath}")
                return HttpResponse.ResponseFactory.notFound().applyCorsHeaders(corsConfig)
            }

            // 处理 Range 请求
            val fileSize = filepath.length()
            // A null result is taken to mean no usable Range header, so the whole file is sent.
            val range = request.parseRange(fileSize)

            return if (range != null) {
                CoreLog.info("LocalWebServer", "Range request: ${range.first}-${range.second}")
                rangeResponse(filepath, range.first, range.second)
            } else {
                CoreLog.info("LocalWebServer", "Complete file request")
                fileResponse(filepath)
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebServer", " Error handling request", e)
            // The exception message goes into the 500 body.
            HttpResponse.ResponseFactory.internalError("Internal server error: ${e.message}")
                .applyCorsHeaders(corsConfig)
        }
    }

    /**
     * 从文件构建完整响应（不支持 Range）
     * - 注入 CORS 头
     *
     * @param file 文件
     * @return HTTP 响应
     */
    private fun fileResponse(file: File): HttpResponse {
        // The body is the File itself, not its bytes; this method only reads the name and length.
        // Connection: close matches the socket being closed after each response.
        return try {
            val fileName = file.name
            val mimeType = mimeTypeFor(fileName)
            val fileSize = file.length()

            HttpResponse(
                statusCode = 200,
                statusText = "OK",
                headers = mutableMapOf(
                    "Content-Type" to mimeType,
                    "Content-Length" to fileSize.toString(),
                    "Accept-Ranges" to "bytes",
                    "Cache-Control" to "no-cache",
                    "Connection" to "close"
                )
            ).applyCorsHeaders(corsConfig).apply {
                body = file
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebServer", " Error serving file", e)
            HttpResponse.ResponseFactory.internalError("Error reading file: ${e.message}")
                .applyCorsHeaders(corsConfig)
        }
    }

    /**
     * 从文件构建部分响应（支持 range）
     * - 注入 CORS 头
     *
     * @param file 文件
     * @param rangeStart 起始字节
     * @param rangeEnd 结束字节
     * @return HTTP 响应
     */
    private fun rangeResponse(file: File, rangeStart: Long, rangeEnd: Long): HttpResponse {
        return try {
            val fileSize = file.length()

            // 验证 range
            val clampedRangeEnd = minOf(rangeEnd, fileSize - 1)
            // Example: for a 1000-byte file and a request of 900-1999, the end clamps to 999 and
            // the length is 100. The value can be zero or negative here, but it is only used once
            // the check below passes.
            val contentLength = clampedRangeEnd - rangeStart + 1

            if (rangeStart >= fileSize || rangeStart > clampedRangeEnd) {
                return HttpResponse(
                    statusCode = 416,
                    statusText = "Range Not Satisfiable"
                ).applyCorsHeaders(corsConfig).apply {
                    headers["Content-Range"] = "bytes */$fileSize"
                }
            }

            val fileName = file.name
            val mimeType = mimeTypeFor(fileName)

            // 确保使用 clamped 值
            HttpResponse(
                statusCode = 206,
                statusText = "Partial Content",
                headers = mutableMapOf(
                    "Content-Type" to mimeType,
                    "Content-Length" to contentLength.toString(),
                    "Content-Range" to "bytes $rangeStart-$clampedRangeEnd/$fileSize",
                    "Accept-Ranges" to "bytes",
                    "Cache-Control" to "no-cache",
                    "Connection" to "keep-alive"
                )
            ).applyCorsHeaders(corsConfig).apply {
                body = file
                // The start and the clamped end are stored on the response, both inclusive, so
                // only that span is marked for writing.
                this.rangeStart = rangeStart
                this.rangeEnd = clampedRangeEnd
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebServer", " Error serving file range", e)
            HttpResponse.ResponseFactory.internalError("Error reading file range: ${e.message}")
                .applyCorsHeaders(corsConfig)
        }
    }

    companion object {
        /**
         * 获取文件 MIME 类型
         *
         * @param fileName 文件名
         * @return MIME 类型
         */
        private fun mimeTypeFor(fileName: String): String {
            // Takes the text after the last dot, lowercased, so "Clip.MP4" maps to video/mp4; a
            // name with no dot gives an empty string and falls through to
            // application/octet-stream.
            return when (fileName.substringAfterLast('.', "").lowercase()) {
                "html", "htm" -> "text/html"
                "css" -> "text/css"
                "js" -> "application/javascript"
                "json" -> "application/json"
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "gif" -> "image/gif"
                "mp4" -> "video/mp4"
                "webm" -> "video/webm"
                "ogg" -> "video/ogg"
                "mp3" -> "audio/mpeg"
                "svg" -> "image/svg+xml"
                "webp" -> "image/webp"
                "pdf" -> "application/pdf"
                "txt" -> "text/plain"
                else -> "application/octet-stream"
            }
        }
    }
}
