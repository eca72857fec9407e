/*
 * Carries the outcome of a TCP fallback fetch. Shared fields hold the success flag, code, message
 * and connect and read times. ByteResult adds a whole body built through its factory methods.
 * StreamResult adds an open source with its length, host and IP, plus Closeable resources that
 * TcpRetryInterceptor copies into the request's RequestInfo.
 */
package com.lordaren.push.http2

import java.io.Closeable
import okio.BufferedSource

sealed class TcpResult {

    var success: Boolean = false

    var code: Int = 0

    var msg: String = ""


    var timeConnect: Long = 0

    var timeRead: Long = 0



    class ByteResult(
    ) : TcpResult() {
        var body: ByteArray? = null

        companion object ResultFactory {
            /**
             * A success is always reported with code 200 and message "KwTcp success", whatever the
             * fetched content was.
             */
            fun success(body: ByteArray?, timeConnect: Long, timeRead: Long): ByteResult {
                return ByteResult().apply {
                    this.success = true
                    this.body = body
                    this.code = 200
                    this.msg = "KwTcp success"
                    this.timeConnect = timeConnect
                    this.timeRead = timeRead
                }
            }

            /**
             * A failure leaves timeConnect and timeRead at 0, so any report built from it carries
             * zero times.
             */
            fun failure(msg: String, code: Int): ByteResult {
                return ByteResult().apply {
                    this.success = false
                    this.body = null
                    this.msg = msg
                    this.code = code
                }
            }

        }

    }

    class StreamResult() : TcpResult() {
        var source: BufferedSource? = null
        var contentLength: Long = 0L
        var host: String = ""
        var resolvedIp: String = ""
        /**
         * Resources opened for the stream; addCloseables appends them in call order and keeps
         * duplicates.
         */
        var closeables: ArrayList<Closeable> = arrayListOf()
        fun addCloseables(vararg closeable: Closeable) {
            closeables.addAll(closeable)
        }
    }



    /**
     * Only the shared fields are printed, so body bytes, source, host and IP never appear in this
     * text.
     */
    override fun toString(): String {
        return "TcpResult(success=$success, code=$code, msg='$msg', timeConnect=$timeConnect, timeRead=$timeRead)"
    }
}
