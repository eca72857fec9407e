/*
 * Base for the upload tasks. As a Runnable, its run calls request, which builds a connection
 * through connectionBuilder, writes the request body, then collects the first value of each
 * response header and the response bytes and passes them with the status code to the subclass's
 * dealResp. A null connection or a thrown exception also goes to dealResp, with the throwable and
 * null header, body and code. The connection is disconnected after upload whether it succeeds or
 * throws.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.util.Utils
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection

abstract class ReporterUpload(url:String, private val reqContent:ByteArray?) : FireEyeUpload(url), Runnable{

    companion object {
        const val TAG = "ReporterUpload"
    }

    abstract fun dealResp(header: Map<String, String>?, resp: ByteArray?, responseCode: Int?, t: Throwable?)

    /**
     * Keeps only the first value of each header and skips the null key that HttpURLConnection uses
     * for the status line. Reading headerFields also makes the connection send the request if it
     * has not been sent yet. Returns null when there are no headers, and the copied keys are
     * case-sensitive.
     */
    private fun getResponseHeaders(connection: HttpURLConnection): Map<String, String>? {
        val headers: MutableMap<String, String> = HashMap()
        val responseHeaderMap = connection.headerFields
        if (responseHeaderMap.isNullOrEmpty()) {
            return null
        }
        val headerKeys = responseHeaderMap.keys
        for (key in headerKeys) {
            if (key == null) {
                continue
            }
            val vals = responseHeaderMap[key]
            if (!vals.isNullOrEmpty()) {
                headers[key] = vals[0]
            }
        }
        return headers
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1, then passes the bytes through
     * Utils.unzipData with argument 2. Any error, including the IOException that getInputStream
     * throws for error status codes, returns null instead of propagating, so dealResp then sees a
     * null body.
     */
    private fun readResponse(httpUrlConnection: HttpURLConnection?): ByteArray? {
        if (httpUrlConnection == null) {
            return null
        }
        var reader: BufferedInputStream? = null
        var resp: ByteArray? = null
        try {
            reader = BufferedInputStream(httpUrlConnection.inputStream)
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var len = 0
            while (reader.read(buffer).also { len = it } > 0) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.flush()
            resp = outputStream.toByteArray()
            resp = Utils.unzipData(resp, 2)
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[readResponse] err=", t)
            return null
        } finally {
            try {
                reader?.close()
            } catch (t2: Throwable) {
                t2.printStackTrace()
            }
        }
        return resp
    }

    private fun upload(connection: HttpURLConnection?) {
        connection?: return
        if (reqContent == null) {
            // no content: a single zero byte is sent as the body
            connection.outputStream.write(0)
        } else {
            // If zipData returns null, nothing is written and the request goes out with an empty
            // body.
            val realReqContent = Utils.zipData(reqContent, 2)
            realReqContent?.let { connection.outputStream.write(it) }
        }


        // Headers are read before the body and responseCode last. Subclasses still check the code
        // when the body is null.
        val headers = getResponseHeaders(connection)
        val resp = readResponse(connection)
        FireEyeLog.i(TAG, "[upload] $resp")

        dealResp(headers, resp, connection.responseCode, null)
    }

    override fun run() {
        request()
    }

    override fun request() {
        FireEyeLog.i(TAG, "[request] url: $url")
        // A null result means no connection was built; that is reported through dealResp with no
        // status code.
        val connection = connectionBuilder(null)
        if (connection == null) {
            dealResp(null, null, null, Exception("build connection failed"))
            return
        }
        try {
            upload(connection)
        } catch (t: Throwable) {
            dealResp(null, null, null, t)
        } finally {
            try {
                connection.disconnect()
            } catch (t2: Throwable) {
                FireEyeLog.e(TAG, "[request] err=", t2)
            }
        }
    }

}
