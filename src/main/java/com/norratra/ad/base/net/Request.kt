/*
 * Describes one HTTP request, built only through Request.Builder because the constructor is
 * private. The constructor copies each builder value into an internal field. headers is the
 * builder's own HashMap instance, so headers put into the builder after build also show in that
 * Request. The var fields, including hasDowngrade, can be changed after construction. Builder
 * offers fluent setters, several of them aliases that reach the same field.
 */
package com.norratra.ad.base.net

import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
class Request private constructor(builder: Builder) {
    internal var url: String = builder.url
    internal val method: String = builder.method
    internal val headers: Map<String, String> = builder.headers
    internal val requestBody: RequestBody2? = builder.requestBody
    internal val connectionTimeout: Int = builder.connectionTimeout
    internal val readTimeout: Int = builder.readTimeout
    internal val ignoreMonitor: Boolean = builder.ignoreMonitor
    internal val executorType: ExecutorType = builder.executorType
    internal val businessName: String = builder.businessName
    /**
     * The fields from here down are var, so a built request's connection target and encoding flags
     * can be altered later.
     */
    internal var useIpConnect: Boolean = builder.useIpConnect
    internal var ip: String = builder.ip
    internal var requestByPb: Boolean = builder.requestByPb
    internal var pbGzip: Boolean = builder.pbGzip
    /**
     * Always starts false; the builder has no way to set it.
     */
    internal var hasDowngrade: Boolean = false
    internal var posId: String = builder.posId

    /**
     * Leaves out ip, posId, businessName and the connection and encoding flags.
     */
    override fun toString(): String {
        return "Request(url='$url', method='$method', headers=$headers, requestBody=$requestBody, connectionTimeout=$connectionTimeout, readTimeout=$readTimeout, executorType:$executorType)"
    }

    class Builder {
        var url = ""
            /**
             * The setter is private, so setUrl or url() is the only way to change it.
             */
            private set
        var method = "GET"
        val headers = HashMap<String, String>()
        var requestBody: RequestBody2? = null
        /**
         * Both timeouts are fixed vals with no setter, so every request gets 10000.
         */
        val connectionTimeout = 10000
        val readTimeout = 10000
        var ignoreMonitor: Boolean = false
        var executorType = ExecutorType.IO

        var businessName = ""
        var useIpConnect = false
        var ip: String = ""

        var requestByPb: Boolean = false
        var pbGzip: Boolean = false
        var posId: String = ""

        fun setUrl(value: String): Builder {
            this.url = value
            return this
        }

        fun putHeader(key: String, value: String): Builder {
            headers[key] = value
            return this
        }

        fun build(): Request {
            return Request(this)
        }

        /** Fluent forms used by the SDK's callers. */
        fun url(value: String): Builder = setUrl(value)

        fun method(value: String): Builder {
            this.method = value
            return this
        }

        /**
         * JvmName avoids a JVM signature clash with the setMethod(String) setter generated for the
         * var method property; setExecutorType below needs the same renaming.
         */
        @JvmName("setMethodFluent")
        fun setMethod(value: String): Builder = method(value)

        fun get(): Builder = method("GET")

        fun addHeader(key: String, value: String): Builder = putHeader(key, value)

        /**
         * addHeader and setHeader behave alike: each overwrites any existing value for the same
         * key.
         */
        fun setHeader(key: String, value: String): Builder = putHeader(key, value)

        /** Adds every header with a non-null value. */
        fun headers(values: Map<String, String?>): Builder {
            // Entries with a null value are skipped, so they neither add a header nor remove one
            // already set.
            for ((key, value) in values) {
                if (value != null) headers[key] = value
            }
            return this
        }

        /** The request body; same value as [requestBody]. */
        var body: RequestBody2?
            get() = requestBody
            set(value) {
                requestBody = value
            }

        fun body(value: RequestBody2?): Builder {
            this.requestBody = value
            return this
        }

        fun executorType(value: ExecutorType): Builder {
            this.executorType = value
            return this
        }

        @JvmName("setExecutorTypeFluent")
        fun setExecutorType(value: ExecutorType): Builder = executorType(value)

        fun ignoreMonitor(value: Boolean): Builder {
            this.ignoreMonitor = value
            return this
        }

        fun useIpConnect(value: Boolean): Builder {
            this.useIpConnect = value
            return this
        }

        fun businessName(value: String): Builder {
            this.businessName = value
            return this
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write Request.builder() without going through Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }

}
