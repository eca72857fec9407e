/*
 * Sends one HTTP or HTTPS request described by a Request through HttpURLConnection and wraps a 2xx
 * reply in a NetResponse whose body streams from the open connection. execute calls sendRequest up
 * to five times and returns the first response with code 0, closing the others. sendRequest opens
 * the connection, applies headers through applyHeaders, writes any POST body, then checks the
 * status. Every failure leaves as an HttpErrorException from createError, whose negative code
 * names the kind of failure. The connection stays open until the StreamResponseBody is fully read
 * or closed.
 */
package com.norratra.ad.http

import com.norratra.ad.base.net.Request

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.NetworkUtils
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class HttpConnection(
    val request: Request
) {

    fun execute(): NetResponse {
        var result: NetResponse
        // Each attempt either returns its response or closes it, so a discarded NetResponse never
        // keeps its connection; after five non-zero codes the call ends with -106.
        for (i in 0 until 5) {
            result = sendRequest()
            if (result.code == 0) {
                return result
            }
            result.close()
        }
        throw createError(-106, msg = "too many redirect!")
    }

    fun sendRequest(): NetResponse {
        try {
            val url: URL = try {
                URL(request.url)
            } catch (e: MalformedURLException) {
                CoreLog.e("HTTP:Connection", "parse URL error", e)
                throw createError(-100, msg = e.message ?: "")
            }
            val conn: HttpURLConnection
            var hostName: String? = null
            // When connecting by IP, the URL host is an address, so the certificate is checked
            // against the Host header instead; a plain http URL fails this cast and surfaces as
            // error -200.
            if (request.useIpConnect) {
                hostName = request.headers["Host"]
                conn = url.openConnection() as HttpsURLConnection
                conn.hostnameVerifier = HostnameVerifier { s, session ->
                    verifyHostname(hostName, s, session)
                }
            } else {
                conn = url.openConnection() as HttpURLConnection
            }

            // Headers go on before the body, so the body's own content type set below replaces the
            // JSON default written by applyHeaders.
            applyHeaders(conn)
            conn.requestMethod = request.method
            if (request.method == "POST") {
                conn.doInput = true
                conn.doOutput = true
                val body = request.requestBody
                if (body != null) {
                    body.contentType()?.let {
                        conn.setRequestProperty("Content-Type", it.toString())
                    }
                    // With Content-Encoding gzip the body is compressed on the way out; closing
                    // the buffered stream finishes the gzip trailer before the raw stream is
                    // closed.
                    val isGzip = request.headers["Content-Encoding"] == "gzip"
                    val os = conn.outputStream
                    val stream = if (isGzip) GZIPOutputStream(os) else os
                    BufferedOutputStream(stream).apply {
                        body.writeTo(this)
                        flush()
                        closeQuietly(this)
                    }
                    closeQuietly(os)
                    body.byteArray = null
                }
            }
            val code = conn.responseCode
            // Any status outside 200..299, e.g. 404, disconnects and throws -104 with the status
            // as both responseCode and message.
            if (code < 200 || code >= 300) {
                conn.disconnect()
                throw createError(-104, code, code.toString())
            }
            if (code == HttpURLConnection.HTTP_MOVED_PERM &&
                code == HttpURLConnection.HTTP_MOVED_TEMP &&
                code == HttpURLConnection.HTTP_SEE_OTHER
            ) {
                conn.disconnect()
                // NetResponse keeps no HTTP status; code 1 marks the redirect.
                return NetResponse(NetResponse.HttpResultBuilder(1))
            }
            var inputStream = conn.inputStream
            val contentType = conn.getHeaderField("Content-Type")
            val contentLength = conn.getHeaderField("Content-Length")
            val encoding = conn.getHeaderField("Content-Encoding")

            if ("gzip" == encoding) {
                inputStream = GZIPInputStream(inputStream)
            }

            contentType?.let {
                MediaType.parse(it)
            }

            // A missing Content-Length gives 0; a non-numeric one throws NumberFormatException,
            // which is reported as -200.
            val body = StreamResponseBody(inputStream, contentLength?.toLong() ?: 0L, conn)

            return NetResponse(NetResponse.HttpResultBuilder(0).apply {
                this.body = body
                this.contentLength = body.contentLength
                this.costTime = if (conn.url.protocol == "https") 1L else 0L
            })
        } catch (e: HttpErrorException) {
            throw e
        } catch (e: SocketTimeoutException) {
            CoreLog.e("HTTP:Connection", "request SocketTimeoutException ", e)
            throw createError(-102, msg = e.message ?: "")
        } catch (e: IOException) {
            CoreLog.e("HTTP:Connection", "request IOException ", e)
            throw createError(-103, msg = e.message ?: "")
        } catch (e: Throwable) {
            CoreLog.e("HTTP:Connection", "request error ", e)
            throw createError(-200, msg = e.message ?: "")
        }
    }

    /**
     * Request headers are set first, so the fixed Content-Type, Accept-Charset and Accept-Encoding
     * values below replace any of the same name.
     */
    fun applyHeaders(conn: HttpURLConnection) {
        for (entry in request.headers.entries) {
            conn.setRequestProperty(entry.key, entry.value)
        }
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        conn.setRequestProperty("Accept-Charset", "UTF-8")
        conn.setRequestProperty("Accept-Encoding", "gzip")
        // The user agent is cached on the shared RequestClient; when it is empty it is filled from
        // the http.agent system property.
        val client = RequestClient.getInstance()
        if (client.userAgent.isNullOrEmpty()) {
            client.userAgent = System.getProperty("http.agent")
        }
        conn.setRequestProperty("User-Agent", client.userAgent)
        // Non-positive timeouts fall back to defaults, e.g. connectionTimeout 0 gives 5000 ms and
        // readTimeout -1 gives 10000 ms.
        conn.connectTimeout = if (request.connectionTimeout > 0) request.connectionTimeout else 5000
        conn.readTimeout = if (request.readTimeout > 0) request.readTimeout else 10000
    }

    /**
     * Reads from the connection's stream and disconnects the connection when it is read or closed.
     */
    class StreamResponseBody(
        val stream: InputStream,
        override val contentLength: Long,
        val connection: HttpURLConnection?
    ) : ResponseBody2(stream) {

        /**
         * Copies the whole stream in reads of up to 4096 bytes, e.g. 10000 bytes as 4096, 4096 and
         * 1808, and disconnects in finally even if a read throws, so the body can be read only
         * once.
         */
        override fun readBytes(): ByteArray {
            val outputStream = ByteArrayOutputStream()
            return try {
                val buff = ByteArray(1024 * 4)
                while (true) {
                    val read = stream.read(buff)
                    if (-1 == read) break
                    outputStream.write(buff, 0, read)
                }
                outputStream.toByteArray()
            } finally {
                outputStream.close()
                NetworkUtils.safeDisconnect(connection)
            }
        }

        override fun close() {
            super.close()
            NetworkUtils.safeDisconnect(connection)
        }
    }

    companion object {

        // Checks the peer certificate against the original host name (from the Host header) when connecting by IP.
        @JvmStatic
        fun verifyHostname(hostName: String?, hostname: String?, javaSession: SSLSession?): Boolean {
            // The Host header wins; without it, the name the connection is checking is used, and a
            // missing name or session rejects the handshake.
            val host = if (hostName.isNullOrEmpty()) hostname else hostName
            if (host.isNullOrEmpty() || javaSession == null) {
                return false
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, javaSession)
        }

        @JvmStatic
        fun createError(errCode: Int, responseCode: Int = 0, msg: String): HttpErrorException {
            return HttpErrorException(errCode, responseCode, errMessage = msg)
        }

    }
}

/**
 * Swallows any Throwable from close, so a failed close never replaces the request's own result or
 * error.
 */
private fun closeQuietly(closeable: java.io.Closeable?) {
    try {
        closeable?.close()
    } catch (e: Throwable) {
        // Closing errors are of no use to the caller.
    }
}
