package com.norratra.ad.cache.proxy

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Socket
import java.util.regex.Pattern

/**
 * A GET request the player sends to the local cache proxy: the requested uri (the original url
 * after the leading slash, still url-encoded) and the start of the requested byte range.
 */
class HttpRequest(val uri: String, val rangeStart: Long, val partial: Boolean) {

    override fun toString(): String {
        return "HttpRequest{rangeStart=$rangeStart, partial=$partial, uri='$uri'}"
    }

    companion object {
        private val RANGE_HEADER_PATTERN = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-")
        private val URL_PATTERN = Pattern.compile("GET /(.*) HTTP")

        /**
         * Reads the request head (up to the empty line) from the socket and parses it.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parse(socket: Socket): HttpRequest {
            val reader = BufferedReader(InputStreamReader(socket.getInputStream(), "UTF-8"))
            val head = StringBuilder()
            var line = reader.readLine()
            while (!line.isNullOrEmpty()) {
                head.append(line).append('\n')
                line = reader.readLine()
            }
            return parse(head.toString())
        }

        @JvmStatic
        fun parse(head: String): HttpRequest {
            val offset = findRangeOffset(head)
            val partial = offset >= 0
            return HttpRequest(findUri(head), if (partial) offset else 0L, partial)
        }

        private fun findRangeOffset(head: String): Long {
            val matcher = RANGE_HEADER_PATTERN.matcher(head)
            if (matcher.find()) {
                val value = matcher.group(1)
                if (!value.isNullOrEmpty()) {
                    return value.toLong()
                }
            }
            return -1
        }

        private fun findUri(head: String): String {
            val matcher = URL_PATTERN.matcher(head)
            if (matcher.find()) {
                return matcher.group(1) ?: ""
            }
            throw IllegalArgumentException("Invalid request `$head`: url not found!")
        }
    }
}
