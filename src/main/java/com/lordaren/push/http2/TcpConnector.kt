/*
 * Sends one request to a proxy server over a plain TCP socket and reads back a length-framed
 * reply. It returns the bytes and timings, or a failure carrying a numeric code. The request is
 * newline-separated text: a "pro" marker joined with P or G, the app name, the user id and the
 * URL, then for a body its decimal length and the raw bytes. The reply's first line must start
 * with "ok", optionally followed by the byte count of the payload that comes after it. Each stage
 * maps its exceptions to its own code.
 */
package com.lordaren.push.http2

import com.blankj.utilcode.util.NetworkUtils
import com.lordaren.push.audio2.FlutterPrefs
import com.lordaren.push.app.AppManager
import com.lordaren.push.log.PushLog
import com.lordaren.push.remote3.UserManager
import com.lordaren.push.util.IOUtils
import com.lordaren.push.util.NumberUtil
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

class TcpConnector {

    /**
     * A non-null body selects P and is sent length-prefixed; a null body sends G with no body
     * section.
     */
    fun startProxy(url: String?, body: ByteArray?): TcpResult {
        if (!NetworkUtils.isConnected()) {
            return TcpResult.ByteResult.failure("KwTcp net unAvailable", 1012)
        }
        if (url == null) {
            return TcpResult.ByteResult.failure("KwTcp url Illegal null", 1001)
        }

        PushLog.info("KwTcpProxy", "startProxy url: $url")

        val startTime = System.currentTimeMillis()
        var socket: Socket? = null
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            // 调用 Socket 类的构造函数。
            try {
                // The host comes from a preference key with a fixed fallback, always on port 80; a
                // failure to connect is reported as code 1101.
                socket = Socket(FlutterPrefs.getString("kwtcp_proxy_server", "203.0.113.10"), 80)
                // Every blocking read waits at most 10 seconds; a timeout throws and is reported
                // as 1104 or 1108, depending on the stage.
                socket.soTimeout = 10000
            } catch (e: Exception) {
                return TcpResult.ByteResult.failure("KwTcp create socket Exception: $e ${e.message}", 1101)
            }

            try {
                // 获取 Socket 对象的读写流
                input = socket.getInputStream()
                output = socket.getOutputStream()
            } catch (e: Exception) {
                return TcpResult.ByteResult.failure("KwTcp socket getStream Exception: $e ${e.message}", 1102)
            }

            // 发送数据
            try {
                // For a 5-byte body the stream is "proP\n", the app name, "\n", the user id, "\n",
                // the url, "\n", then "5\n", the 5 bytes and a final "\n".
                val nlBytes = "\n".toByteArray()
                output.write("pro".toByteArray())
                output.write(if (body != null) "P".toByteArray() else "G".toByteArray())
                output.write(nlBytes)
                output.write(AppManager.getAppName().toByteArray())
                output.write(nlBytes)

                output.write(UserManager.getInstance().getUserId().toByteArray())
                output.write(nlBytes)

                output.write(url.toByteArray())
                output.write(nlBytes)

                if (body != null) {
                    output.write(body.size.toString().toByteArray())
                    output.write(nlBytes)
                    output.write(body)
                    output.write(nlBytes)
                }

                output.flush()
            } catch (e: Exception) {
                return TcpResult.ByteResult.failure("KwTcp socket OutputStream write Exception: $e ${e.message}", 1103)
            }

            // Read data from the server
            val buffer = ByteArray(1)
            val firstLine = StringBuilder()
            try {
                // The status line is read one byte at a time, so nothing past its newline is
                // consumed before the payload read.
                while (input.read(buffer) == 1) {
                    if (buffer[0].toInt() == '\n'.code) {
                        break
                    }
                    firstLine.append(buffer[0].toUShort().toInt().toChar().toString())
                }
            } catch (e: Exception) {
                return TcpResult.ByteResult.failure("KwTcp socket InputStream read firstLine Exception: $e ${e.message}", 1104)
            }

            // Trimming drops spaces and control characters, such as a trailing carriage return,
            // before the "ok" check.
            val stateLine = firstLine.toString().trim { it <= ' ' }
            if (!stateLine.startsWith("ok")) {
                // Reads one more line only to enrich the error message, appending it to the first
                // line with no separator; read errors here are ignored because the call fails
                // anyway.
                try {
                    while (input.read(buffer) == 1) {
                        if (buffer[0].toInt() == '\n'.code) {
                            break
                        }
                        firstLine.append(buffer[0].toUShort().toInt().toChar().toString())
                    }
                } catch (e: Exception) {}
                return TcpResult.ByteResult.failure("KwTcp socket read stateLine not ok :$firstLine", 1105)
            }

            // A bare "ok" means success with no payload; total elapsed time goes in the first
            // timing slot.
            if (stateLine.length == 2) {
                return TcpResult.ByteResult.success(null, System.currentTimeMillis() - startTime, 0)
            }

            // For "ok1234" the count is parsed from "1234"; unparseable text yields -1, which
            // fails with 1107.
            val contentLength = NumberUtil.parseIntOrDefault(stateLine.substring(2), -1)
            if (contentLength < 0) {
                return TcpResult.ByteResult.failure("KwTcp socket read content length <0 ${stateLine.substring(2)}", 1107)
            }
            if (contentLength == 0) {
                return TcpResult.ByteResult.success(null, System.currentTimeMillis() - startTime, 0)
            }

            val result = ByteArrayOutputStream()
            val chunk = ByteArray(8192)
            var length = 0
            var firstReadTime = 0L
            while (length < contentLength) {
                try {
                    // Each read asks for at most the remaining bytes, so with 20000 expected and
                    // full reads it takes 8192, 8192, then 3616, and stops exactly at the end of
                    // the payload.
                    val more = input.read(chunk, 0, minOf(chunk.size, contentLength - length))
                    if (more < 0) {
                        return TcpResult.ByteResult.failure("KwTcp socket read content: end of stream at $length/$contentLength", 1108)
                    }
                    result.write(chunk, 0, more)
                    length += more
                    // firstReadTime is the delay from the start until the first chunk arrived;
                    // readTime covers the rest, and these two values are what success receives.
                    if (firstReadTime <= 0) {
                        firstReadTime = System.currentTimeMillis() - startTime
                    }
                } catch (e: Exception) {
                    return TcpResult.ByteResult.failure("KwTcp socket read content:" + e.message, 1108)
                }
            }
            val readTime: Long = System.currentTimeMillis() - startTime - firstReadTime
            return TcpResult.ByteResult.success(result.toByteArray(), firstReadTime, readTime)
        } finally {
            // Runs on every return from the outer try, including the early failures.
            IOUtils.closeQuietly(socket)
            IOUtils.closeQuietly(output)
            IOUtils.closeQuietly(input)
        }
    }
}
