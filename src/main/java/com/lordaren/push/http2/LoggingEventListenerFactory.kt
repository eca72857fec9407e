/*
 * Gives OkHttp a separate listener for every call. Each lifecycle callback first runs the base
 * EventListener behaviour, then reduces the event to a name, the call's RequestInfo tag and an
 * optional detail string, and passes them to logEventDetail. Because logEventDetail has an empty
 * body, none of this reaches any output, so changing what is logged means filling in that one
 * method. Start-of-phase callbacks are also gated by the verbose flag, while end and failure
 * callbacks always reach logEventDetail. The two header-end callbacks pass request URLs through
 * mask before putting them in the detail.
 */
package com.lordaren.push.http2

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class LoggingEventListenerFactory: EventListener.Factory {

    /**
     * A new listener is built for each call, so per-listener state such as verbose is never shared
     * between calls.
     */
    override fun create(call: Call): EventListener {
        return LoggingEventListener()
    }

    class LoggingEventListener : EventListener() {

        /**
         * Gates the start-of-phase events: connect, DNS, secure connect, and request and response
         * headers and bodies. It starts false and nothing in this class assigns it, so those
         * events are skipped.
         */
        private var verbose = false

        /**
         * Shorthand for events that carry no extra data; it forwards an empty detail string.
         */
        private fun logEvent(name: String, tag: RequestInfo?) {
            logEventDetail(name, tag, "")
        }

        /**
         * Single sink for every event. tag is null when the request carries no RequestInfo, and
         * detail can be null when callStart finds no tag.
         */
        private fun logEventDetail(name: String, tag: RequestInfo?, detail: String?) {
            // Event logging is turned off.
        }

        override fun callEnd(call: Call) {
            super.callEnd(call)
            logEvent("callEnd", call.request().requestTag())
        }

        /**
         * Only the exception's localized message goes into the detail, so the exception type and
         * stack trace are not kept.
         */
        override fun callFailed(call: Call, ioe: IOException) {
            super.callFailed(call, ioe)
            logEventDetail("callFailed", call.request().requestTag(), "ioe=${ioe.localizedMessage}")
        }

        override fun callStart(call: Call) {
            super.callStart(call)
            // The tag is read once and used twice: as the tag, and through toString as the detail
            // text.
            val rt = call.request().requestTag()
            logEventDetail("callStart", rt, rt?.toString())
        }

        override fun connectEnd(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?
        ) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol)
            // protocol is nullable here, and string templating renders a missing one as the text
            // null instead of failing.
            logEventDetail(
                "connectEnd",
                call.request().requestTag(),
                "inetSocketAddress=$inetSocketAddress proxy=$proxy protocol=$protocol"
            )
        }

        override fun connectFailed(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
            ioe: IOException
        ) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
            // Combines the attempted route with the failure message in a single detail string.
            logEventDetail(
                "connectFailed",
                call.request().requestTag(),
                "inetSocketAddress=$inetSocketAddress proxy=$proxy protocol=$protocol ioe=${ioe.localizedMessage}"
            )
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            super.connectStart(call, inetSocketAddress, proxy)
            if (verbose) {
                logEventDetail(
                    "connectStart",
                    call.request().requestTag(),
                    "inetSocketAddress=$inetSocketAddress  proxy=$proxy"
                )
            }
        }

        override fun connectionAcquired(call: Call, connection: Connection) {
            super.connectionAcquired(call, connection)
            // This and connectionReleased bracket the span in which the call holds a connection;
            // both render it through its toString.
            logEventDetail(
                "connectionAcquired",
                call.request().requestTag(),
                "connection=$connection"
            )
        }

        override fun connectionReleased(call: Call, connection: Connection) {
            super.connectionReleased(call, connection)
            logEventDetail(
                "connectionReleased",
                call.request().requestTag(),
                "connection=$connection"
            )
        }

        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
            super.dnsEnd(call, domainName, inetAddressList)
            // The whole resolved address list is rendered, so a host with many addresses produces
            // a long detail line.
            logEventDetail(
                "dnsEnd",
                call.request().requestTag(),
                "domainName=$domainName  inetAddressList=$inetAddressList"
            )
        }

        override fun dnsStart(call: Call, domainName: String) {
            super.dnsStart(call, domainName)
            if (verbose) {
                logEvent("dnsStart", call.request().requestTag())
            }
        }

        override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
            super.proxySelectEnd(call, url, proxies)
            logEventDetail("proxySelectEnd", call.request().requestTag(), "proxies=$proxies")
        }

        override fun requestBodyEnd(call: Call, byteCount: Long) {
            super.requestBodyEnd(call, byteCount)
            logEventDetail("requestBodyEnd", call.request().requestTag(), "byteCount=$byteCount")
        }

        override fun requestBodyStart(call: Call) {
            super.requestBodyStart(call)
            if (verbose) {
                logEvent("requestBodyStart", call.request().requestTag())
            }
        }

        override fun requestFailed(call: Call, ioe: IOException) {
            super.requestFailed(call, ioe)
            logEventDetail("requestFailed", call.request().requestTag(), "ioe=${ioe.localizedMessage}")
        }

        override fun requestHeadersEnd(call: Call, request: Request) {
            super.requestHeadersEnd(call, request)
            // Reads the URL from the request handed to this callback rather than the call's
            // original request, passes a null tag, and masks the URL before logging.
            logEventDetail("requestHeadersEnd", null, mask(request.url.toString()).toString())
        }

        override fun requestHeadersStart(call: Call) {
            super.requestHeadersStart(call)
            if (verbose) {
                logEvent("requestHeadersStart", call.request().requestTag())
            }
        }

        override fun responseBodyEnd(call: Call, byteCount: Long) {
            super.responseBodyEnd(call, byteCount)
            logEventDetail("responseBodyEnd", call.request().requestTag(), "byteCount=$byteCount")
        }

        override fun responseBodyStart(call: Call) {
            super.responseBodyStart(call)
            if (verbose) {
                logEvent("responseBodyStart", call.request().requestTag())
            }
        }

        override fun responseFailed(call: Call, ioe: IOException) {
            super.responseFailed(call, ioe)
            logEventDetail("responseFailed", call.request().requestTag(), "ioe=${ioe.localizedMessage}")
        }

        override fun responseHeadersEnd(call: Call, response: Response) {
            super.responseHeadersEnd(call, response)
            // Builds a short summary instead of using Response.toString so that the URL can go
            // through mask; headers and body are left out.
            logEventDetail("responseHeadersEnd", call.request().requestTag(), "Response{protocol=${response.protocol}, code=${response.code}, message=${response.message}, url=${mask(response.request.url.toString())}}")
        }

        override fun responseHeadersStart(call: Call) {
            super.responseHeadersStart(call)
            if (verbose) {
                logEvent("responseHeadersStart", call.request().requestTag())
            }
        }

        override fun secureConnectEnd(call: Call, handshake: Handshake?) {
            super.secureConnectEnd(call, handshake)
            // The handshake is rendered through its toString; a null handshake prints as null.
            logEventDetail("secureConnectEnd", call.request().requestTag(), "handshake=$handshake")
        }

        override fun secureConnectStart(call: Call) {
            super.secureConnectStart(call)
            if (verbose) {
                logEvent("secureConnectStart", call.request().requestTag())
            }
        }
    }
}
