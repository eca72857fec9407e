package com.norratra.ad.cache.proxy

import android.content.Context
import com.norratra.ad.log2.CoreLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.Socket
import java.net.URL
import java.util.concurrent.Callable

/**
 * Checks that the local cache proxy on [port] answers: a "ping" request must come back with
 * [PING_RESPONSE]. The proxy answers ping requests through [respond].
 */
class LocalProxyPinger(private val context: Context?, private val url: String, val port: Int) {

    inner class PingTask : Callable<Boolean> {
        override fun call(): Boolean = ping()
    }

    fun ping(): Boolean {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(pingUrl()).openConnection(Proxy.NO_PROXY) as HttpURLConnection
            val body = connection.inputStream.use { it.readBytes() }
            val answer = String(body, Charsets.UTF_8)
            val ok = PING_RESPONSE == answer
            CoreLog.d(TAG, "ping $port for $url, answer = $answer, ok = $ok")
            return ok
        } catch (e: IOException) {
            CoreLog.e(TAG, "ping $port failed: $e")
            return false
        } finally {
            connection?.disconnect()
        }
    }

    private fun pingUrl(): String = String.format("http://%s:%d/%s", "127.0.0.1", port, PING_REQUEST)

    companion object {
        private const val TAG = "LocalProxyPinger"
        const val PING_REQUEST = "ping"
        const val PING_RESPONSE = "ping ok"

        /**
         * Answers a ping request on the proxy's socket.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun respond(socket: Socket) {
            val out = socket.getOutputStream()
            out.write("HTTP/1.1 200 OK\n\n".toByteArray(Charsets.UTF_8))
            out.write(PING_RESPONSE.toByteArray(Charsets.UTF_8))
            out.flush()
        }
    }
}
