package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import java.net.HttpURLConnection
import java.net.URL

/**
 * Base of the report uploads: opens a POST connection to [url]. When Global.reportServer is set
 * (the report-server setting), its origin replaces the scheme, host and port of [url]; the path
 * stays.
 */
abstract class FireEyeUpload(val url: String) {

    abstract fun request()

    /**
     * Null when the connection cannot be opened.
     */
    fun connectionBuilder(headers: Map<String, String>?): HttpURLConnection? {
        return try {
            val target = URL(resolveUrl(url))
            val connection = target.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.doInput = true
            connection.useCaches = false
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            headers?.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            connection
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[connectionBuilder] err=", t)
            null
        }
    }

    companion object {
        private const val TAG = "FireEyeUpload"
        private const val TIMEOUT_MS = 30_000

        /**
         * "https://report.example/api/v1/perf" with reportServer "http://127.0.0.1:8080" gives
         * "http://127.0.0.1:8080/api/v1/perf".
         */
        @JvmStatic
        fun resolveUrl(url: String): String {
            val server = Global.reportServer
            if (server.isNullOrEmpty()) {
                return url
            }
            val u = URL(url)
            val path = u.file ?: ""
            return server.trimEnd('/') + path
        }
    }
}
