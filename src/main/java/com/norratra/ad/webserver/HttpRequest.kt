package com.norratra.ad.webserver

import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * One HTTP/1.x request read by the local web server: request line and headers (no body; the
 * server serves GET, HEAD and OPTIONS only).
 */
class HttpRequest(
    val method: String,
    val path: String,
    val version: String,
    val headers: Map<String, String>
) {

    /**
     * The byte range of a "Range: bytes=a-b" header against a file of [fileSize] bytes, as
     * (start, end) inclusive; "bytes=a-" runs to the end and "bytes=-n" is the last n bytes.
     * Null without a header or with one that is not a single bytes range.
     */
    fun parseRange(fileSize: Long): Pair<Long, Long>? {
        val value = headers.entries.firstOrNull { it.key.equals("Range", ignoreCase = true) }?.value
            ?: return null
        val spec = value.trim()
        if (!spec.startsWith("bytes=") || spec.contains(",")) return null
        val parts = spec.removePrefix("bytes=").split("-", limit = 2)
        if (parts.size != 2) return null
        val first = parts[0].trim()
        val second = parts[1].trim()
        return try {
            when {
                first.isEmpty() && second.isEmpty() -> null
                first.isEmpty() -> {
                    val suffix = second.toLong()
                    Pair(maxOf(0L, fileSize - suffix), fileSize - 1)
                }
                second.isEmpty() -> Pair(first.toLong(), fileSize - 1)
                else -> Pair(first.toLong(), second.toLong())
            }
        } catch (e: NumberFormatException) {
            null
        }
    }

    object RequestParser {
        private const val MAX_HEAD = 64 * 1024

        /** Reads the request head up to the blank line; null on a closed or malformed stream. */
        @JvmStatic
        fun parse(input: InputStream): HttpRequest? {
            val lines = readHead(input) ?: return null
            if (lines.isEmpty()) return null
            val requestLine = lines[0].split(" ")
            if (requestLine.size < 2) return null
            val headers = LinkedHashMap<String, String>()
            for (i in 1 until lines.size) {
                val line = lines[i]
                val colon = line.indexOf(':')
                if (colon <= 0) continue
                headers[line.substring(0, colon).trim()] = line.substring(colon + 1).trim()
            }
            return HttpRequest(
                requestLine[0].uppercase(),
                requestLine[1],
                if (requestLine.size > 2) requestLine[2] else "HTTP/1.0",
                headers
            )
        }

        private fun readHead(input: InputStream): List<String>? {
            val buffer = ByteArrayOutputStream()
            var last4 = 0
            while (true) {
                val b = input.read()
                if (b < 0) {
                    if (buffer.size() == 0) return null
                    break
                }
                buffer.write(b)
                last4 = (last4 shl 8) or b
                if (last4 == 0x0D0A0D0A) break
                if (buffer.size() > MAX_HEAD) return null
            }
            return String(buffer.toByteArray(), Charsets.ISO_8859_1)
                .split("\r\n")
                .filter { it.isNotEmpty() }
        }
    }
}
