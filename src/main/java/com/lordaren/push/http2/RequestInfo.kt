/*
 * Holds the options and outcome details of one HTTP request (target URL, proxy, result codes,
 * headers, body, download range and timings) and creates them through a chainable Builder. A
 * Builder is filled by its setters, build copies its fields into a new instance, and newBuilder
 * seeds a fresh Builder from an instance so it can be adjusted and rebuilt. Builder equality and
 * hashing are content based, and the hash taken at build time is kept in contentType. toString
 * renders a compact log line in which every URL-like field goes through mask.
 */
package com.lordaren.push.http2

import com.lordaren.push.util.IOUtils
import okhttp3.HttpUrl
import java.io.Closeable
import java.net.Proxy

/**
 * Extra info of Http Request
 */
class RequestInfo {
    var tDns = true
    var tkwTcp = true

    var keepAlive = true
    /**
     * Sentinel for a request that is not a download: isDownload compares against this exact
     * string, so any other value, null included, marks the request as a download.
     */
    var filePath: String? = "UNINITIALIZED_FILE_PATH"
    /**
     * Start and end positions of a download; toString shows them as pos=start-end only when
     * isDownload is true.
     */
    var posStart = 0
    var posEnd = 0

    /**
     * Shown quoted as pType in toString and compared by Builder.equals, but not included in
     * Builder.hashCode.
     */
    var proxyType: String = "NONE_PROXY"
    var proxy: Proxy? = null
    var url: HttpUrl? = null
    var dnsCode: Int? = null
    var tcpCode: Int? = null
    var sslCode: Int? = null
    var redirectUrl: String? = null
    /**
     * Insertion-ordered, and values may be null. An instance made by the Builder constructor holds
     * the builder's own map, not a copy, so later addHeader calls on that builder change this
     * instance's headers too.
     */
    var headers: MutableMap<String, String?> = LinkedHashMap()
    /**
     * Passed by reference in both directions between instance and Builder; Builder equality and
     * hashing compare its content, not its identity.
     */
    var body: ByteArray? = null

    var p2p = false

    var t416 = false

    var tfTcp = false
    var fastTcpUrl: String? = null
    /**
     * Resources released by closeAll; null means there is nothing to close.
     */
    var closeables: ArrayList<Closeable>? = null

    var cdn: String? = null
    var traceId: String? = null
    var requestTime: Long = 0
    var beginTime: Long = 0
    var cacheEnabled = false

    var tcpStartTm: Long = 0
    var tcpEndTm: Long = 0

    var focHttp: Boolean = false

    var rmProxy = false

    var httpCode: Int = 0
    var httpMsg: String? = null

    /**
     * Leaves every field at its default and contentType null, so toString ends with ct=null.
     */
    constructor()

    /**
     * Copies the builder field by field; contentType is the builder's hashCode at this moment, so
     * two content-equal builders give the same value and later changes to the builder do not alter
     * it.
     */
    constructor(builder: Builder) {
        this.proxy = builder.proxy
        this.url = builder.url
        this.dnsCode = builder.dnsCode
        this.tcpCode = builder.tcpCode
        this.sslCode = builder.sslCode
        this.headers = builder.headers
        this.tDns = builder.tDns
        this.tkwTcp = builder.tkwTcp
        this.keepAlive = builder.keepAlive
        this.redirectUrl = builder.redirectUrl
        this.filePath = builder.filePath
        this.posStart = builder.posStart
        this.posEnd = builder.posEnd
        this.p2p = builder.p2p
        this.t416 = builder.t416
        this.tfTcp = builder.tfTcp
        this.fastTcpUrl = builder.fastTcpUrl
        this.closeables = builder.closeables
        this.cdn = builder.cdn
        this.traceId = builder.traceId
        this.body = builder.body
        this.requestTime = builder.requestTime
        this.beginTime = builder.beginTime
        this.cacheEnabled = builder.cacheEnabled
        this.proxyType = builder.proxyType
        this.tcpStartTm = builder.tcpStartTm
        this.tcpEndTm = builder.tcpEndTm
        this.focHttp = builder.focHttp
        this.rmProxy = builder.rmProxy
        this.httpCode = builder.httpCode
        this.httpMsg = builder.httpMsg
        this.contentType = builder.hashCode()
    }

    // hash code of the builder this instance was built from
    var contentType: Int? = null

    /**
     * The Builder copy constructor gives the new builder its own header map (fresh if empty,
     * otherwise copied), so header edits there do not reach this instance; other references such
     * as body and proxy are shared.
     */
    fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Closes each entry in list order through IOUtils.close; a null list does nothing.
     */
    fun closeAll() {
        closeables?.forEach {
            IOUtils.close(it)
        }
    }

    fun isDownload(): Boolean {
        return "UNINITIALIZED_FILE_PATH" != filePath
    }

    /**
     * Booleans print as T or F and URL-like fields pass through mask. For example, a default
     * instance prints Req(url=null, tDns=T, tkwTcp=T, rdrUrl=null, p2p=F, down=F, t416=F, and so
     * on, because mask returns null unchanged and downInfo is empty.
     */
    override fun toString(): String {
        // Download details end in ", " so that t416 follows with the same separator as the other
        // fields.
        val downInfo = if (isDownload()) {
            (("fPath=" + mask(this.filePath)) + ", pos=" + posStart + "-" + posEnd
                    + ", cdn=" + mask(cdn) + ", fTcpUrl=" + mask(fastTcpUrl)
                    + ", "
                    )
        } else {
            ""
        }
        return ((("Req(" +
                "url=" + mask(this.url?.toString())
                + ", tDns=" + (if (this.tDns) "T" else "F")
                + ", tkwTcp=" + (if (this.tkwTcp) "T" else "F")
                + ", rdrUrl=" + mask(this.redirectUrl)
                + ", p2p=" + (if (this.p2p) "T" else "F")
                + ", down=" + (if (this.isDownload()) "T" else "F")
                + ", " + downInfo
                + "t416=" + (if (this.t416) "T" else "F")
                + ", tfTcp=" + (if (this.tfTcp) "T" else "F")
                + ", focHttp=" + (if (this.focHttp) "T" else "F")
                + ", rmProxy=" + (if (this.rmProxy) "T" else "F")
                + ", reqTm=" + this.requestTime
                + ", begTm=" + this.beginTime
                + ", tcpTm=" + this.tcpStartTm + "," + this.tcpEndTm
                + ", pType='" + this.proxyType + '\''
                + ", hCode='" + this.httpCode + "'"
                + ", hMsg='" + this.httpMsg + "'"
                + ", ct=" + this.contentType
                + ")")))
    }

    /**
     * Mutable counterpart of RequestInfo with the same defaults; each setter stores its argument
     * and returns this for chaining.
     */
    open class Builder {
        var proxy: Proxy? = null
        var url: HttpUrl? = null
        var dnsCode: Int? = null
        var tcpCode: Int? = null
        var sslCode: Int? = null
        var headers: MutableMap<String, String?> = LinkedHashMap()
        var tDns: Boolean = true
        var tkwTcp: Boolean = true
        var keepAlive: Boolean = true
        var redirectUrl: String? = null
        var filePath: String? = "UNINITIALIZED_FILE_PATH"
        var posStart: Int = 0
        var posEnd: Int = 0
        var p2p: Boolean = false
        var t416: Boolean = false
        var tfTcp: Boolean = false
        var fastTcpUrl: String? = null
        var closeables: ArrayList<Closeable>? = null
        var cdn: String? = null
        var traceId: String? = null
        var body: ByteArray? = null
        var cacheEnabled: Boolean = false
        var requestTime: Long = 0
        var beginTime: Long = 0
        var proxyType: String = "NONE_PROXY"
        var tcpStartTm: Long = 0
        var tcpEndTm: Long = 0
        var focHttp: Boolean = false
        var rmProxy: Boolean = false
        var httpCode: Int = 0
        var httpMsg: String? = null

        constructor()

        constructor(requestTag: RequestInfo) {
            this.proxy = requestTag.proxy
            this.url = requestTag.url
            this.dnsCode = requestTag.dnsCode
            this.tcpCode = requestTag.tcpCode
            this.sslCode = requestTag.sslCode
            // An empty source map is replaced by a fresh LinkedHashMap and a non-empty one is
            // copied, so the builder never writes into the source instance's headers.
            this.headers = if ((requestTag.headers.isEmpty())) LinkedHashMap() else requestTag.headers
                .toMutableMap()
            this.tDns = requestTag.tDns
            this.keepAlive = requestTag.keepAlive
            this.redirectUrl = requestTag.redirectUrl
            this.filePath = requestTag.filePath
            this.posStart = requestTag.posStart
            this.posEnd = requestTag.posEnd
            this.p2p = requestTag.p2p
            this.cacheEnabled = requestTag.cacheEnabled
            this.t416 = requestTag.t416
            this.tfTcp = requestTag.tfTcp
            this.fastTcpUrl = requestTag.fastTcpUrl
            this.cdn = requestTag.cdn
            this.traceId = requestTag.traceId
            this.body = requestTag.body
            this.requestTime = requestTag.requestTime
            this.beginTime = requestTag.beginTime
            this.tcpStartTm = requestTag.tcpStartTm
            this.tcpEndTm = requestTag.tcpEndTm
            this.proxyType = requestTag.proxyType
            this.focHttp = requestTag.focHttp
            this.rmProxy = requestTag.rmProxy
            this.httpCode = requestTag.httpCode
            this.httpMsg = requestTag.httpMsg
        }

        fun setT416(`val`: Boolean): Builder {
            this.t416 = `val`
            return this
        }

        fun setBeginTime(beginTime: Long): Builder {
            this.beginTime = beginTime
            return this
        }

        fun setCdn(cdn: String?): Builder {
            this.cdn = cdn
            return this
        }

        /**
         * Takes a non-null code; assigning the property directly is the way to set it back to
         * null.
         */
        fun setDnsCode(dnsCode: Int): Builder {
            this.dnsCode = dnsCode
            return this
        }

        fun setPosEnd(posEnd: Int): Builder {
            this.posEnd = posEnd
            return this
        }

        fun setFilePath(filePath: String?): Builder {
            this.filePath = filePath
            return this
        }

        fun setCloseables(closeables: ArrayList<Closeable>?): Builder {
            this.closeables = closeables
            return this
        }

        fun setFastTcpUrl(fastTcpUrl: String?): Builder {
            this.fastTcpUrl = fastTcpUrl
            return this
        }

        fun setRmProxy(rmProxy: Boolean): Builder {
            this.rmProxy = rmProxy
            return this
        }

        fun setHttpCode(httpCode: Int): Builder {
            this.httpCode = httpCode
            return this
        }

        fun setHttpMsg(httpMsg: String?): Builder {
            this.httpMsg = httpMsg
            return this
        }

        fun setUrl(url: HttpUrl?): Builder {
            this.url = url
            return this
        }

        fun setP2p(p2p: Boolean): Builder {
            this.p2p = p2p
            return this
        }

        fun setProxyType(proxyType: String): Builder {
            this.proxyType = proxyType
            return this
        }

        fun setTcpCode(tcpCode: Int): Builder {
            this.tcpCode = tcpCode
            return this
        }

        fun setRedirectUrl(redirectUrl: String?): Builder {
            this.redirectUrl = redirectUrl
            return this
        }

        fun setRequestTime(requestTime: Long): Builder {
            this.requestTime = requestTime
            return this
        }

        fun setPosStart(posStart: Int): Builder {
            this.posStart = posStart
            return this
        }

        /**
         * Replaces the value of an existing key while keeping that key's original position in the
         * map.
         */
        fun addHeader(k: String, value: String?): Builder {
            this.headers[k] = value
            return this
        }

        fun setTcpStartTm(tcpStartTm: Long): Builder {
            this.tcpStartTm = tcpStartTm
            return this
        }

        /**
         * Entries of kv overwrite same-named headers already present.
         */
        fun addHeaders(kv: MutableMap<String, String?>): Builder {
            this.headers.putAll(kv)
            return this
        }

        fun setTcpEndTm(tcpEndTm: Long): Builder {
            this.tcpEndTm = tcpEndTm
            return this
        }

        /**
         * Each call returns a new instance, but all of them hold this builder's header map.
         */
        fun build(): RequestInfo {
            return RequestInfo(this)
        }

        fun setTraceId(traceId: String?): Builder {
            this.traceId = traceId
            return this
        }

        fun setTfTcp(tfTcp: Boolean): Builder {
            this.tfTcp = tfTcp
            return this
        }

        fun setSslCode(sslCode: Int): Builder {
            this.sslCode = sslCode
            return this
        }

        /**
         * Compares most fields, body by content; closeables, traceId, requestTime, focHttp,
         * rmProxy, httpCode and httpMsg play no part, so builders differing only in those are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (proxy != other.proxy) return false
            if (url != other.url) return false
            if (dnsCode != other.dnsCode) return false
            if (tcpCode != other.tcpCode) return false
            if (sslCode != other.sslCode) return false
            if (headers != other.headers) return false
            if (tDns != other.tDns) return false
            if (tkwTcp != other.tkwTcp) return false
            if (keepAlive != other.keepAlive) return false
            if (redirectUrl != other.redirectUrl) return false
            if (filePath != other.filePath) return false
            if (posStart != other.posStart) return false
            if (posEnd != other.posEnd) return false
            if (p2p != other.p2p) return false
            if (t416 != other.t416) return false
            if (tfTcp != other.tfTcp) return false
            if (cdn != other.cdn) return false
            if (fastTcpUrl != other.fastTcpUrl) return false
            // Two null bodies count as equal; a null body never equals a non-null one, even an
            // empty array.
            if (body != null) {
                if (other.body == null) return false
                if (!body.contentEquals(other.body!!)) return false
            } else if (other.body != null) return false
            if (beginTime != other.beginTime) return false
            if (cacheEnabled != other.cacheEnabled) return false
            if (proxyType != other.proxyType) return false
            if (tcpStartTm != other.tcpStartTm) return false
            if (tcpEndTm != other.tcpEndTm) return false

            return true
        }

        /**
         * Folds fields in with the multiplier 31, wrapping on Int overflow. It reads only fields
         * that equals also compares, so equal builders always hash equally, while redirectUrl,
         * t416, proxyType and the TCP times leave the hash unchanged. Example: with proxy and url
         * null, dnsCode 5 and tcpCode null, result is 5 after the dnsCode step and 155 after the
         * tcpCode step.
         */
        override fun hashCode(): Int {
            var result = proxy?.hashCode() ?: 0
            result = 31 * result + (url?.hashCode() ?: 0)
            // A null code contributes 0, the same as a code of 0.
            result = 31 * result + (dnsCode ?: 0)
            result = 31 * result + (tcpCode ?: 0)
            result = 31 * result + (sslCode ?: 0)
            result = 31 * result + headers.hashCode()
            result = 31 * result + tDns.hashCode()
            result = 31 * result + tkwTcp.hashCode()
            result = 31 * result + keepAlive.hashCode()
            result = 31 * result + (filePath?.hashCode() ?: 0)
            result = 31 * result + posStart
            result = 31 * result + posEnd
            result = 31 * result + p2p.hashCode()
            result = 31 * result + tfTcp.hashCode()
            result = 31 * result + beginTime.hashCode()
            result = 31 * result + (cdn?.hashCode() ?: 0)
            result = 31 * result + (fastTcpUrl?.hashCode() ?: 0)
            result = 31 * result + (body?.contentHashCode() ?: 0)
            result = 31 * result + cacheEnabled.hashCode()
            return result
        }
    }
}
