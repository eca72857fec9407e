package com.norratra.ad.webserver

import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile

/**
 * One HTTP/1.1 answer of the local web server. [body] is a File (whole, or the part from
 * [rangeStart] to [rangeEnd] inclusive), a String or a ByteArray.
 */
class HttpResponse(
    val statusCode: Int,
    val statusText: String,
    val headers: MutableMap<String, String> = mutableMapOf()
) {
    var body: Any? = null
    var rangeStart: Long? = null
    var rangeEnd: Long? = null

    /** Writes status line, headers and then the body (nothing when there is none). */
    fun writeTo(output: OutputStream) {
        val bytes: ByteArray? = when (val b = body) {
            is String -> b.toByteArray(Charsets.UTF_8)
            is ByteArray -> b
            else -> null
        }
        if (bytes != null && !headers.containsKey("Content-Length")) {
            headers["Content-Length"] = bytes.size.toString()
        }
        val head = StringBuilder("HTTP/1.1 ").append(statusCode).append(' ').append(statusText).append("\r\n")
        for ((k, v) in headers) {
            head.append(k).append(": ").append(v).append("\r\n")
        }
        head.append("\r\n")
        output.write(head.toString().toByteArray(Charsets.ISO_8859_1))
        val file = body as? File
        when {
            bytes != null -> output.write(bytes)
            file != null -> writeFile(file, output)
        }
        output.flush()
    }

    private fun writeFile(file: File, output: OutputStream) {
        val start = rangeStart ?: 0L
        val end = rangeEnd ?: (file.length() - 1)
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(start)
            var left = end - start + 1
            val buf = ByteArray(8192)
            while (left > 0) {
                val n = raf.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                if (n < 0) break
                output.write(buf, 0, n)
                left -= n
            }
        }
    }

    object ResponseFactory {
        @JvmStatic
        fun forbidden(): HttpResponse = text(403, "Forbidden", "Forbidden")

        @JvmStatic
        fun notFound(): HttpResponse = text(404, "Not Found", "Not Found")

        @JvmStatic
        fun internalError(message: String): HttpResponse = text(500, "Internal Server Error", message)

        private fun text(code: Int, status: String, message: String): HttpResponse =
            HttpResponse(code, status, mutableMapOf("Content-Type" to "text/plain; charset=utf-8", "Connection" to "close"))
                .apply { body = message }
    }
}
