/*
 * Holds one report event: its type, environment and ad descriptors, and tracing, upstream, extra
 * and error strings. Callers fill a Builder through chained setters and call build(), which passes
 * the builder to the private constructor so each value is copied into the event's mutable
 * properties at that moment. timestamp is not taken from the builder; it is read from the system
 * clock during construction. A missing caller is replaced with a default one. Properties left
 * unset keep the builder defaults: empty strings, zero, false, an empty array or null.
 */
package com.norratra.ad.core.stat.model

/**
 * 事件上报信息
 *
 * 一个事件包含了上报用户当时的基本环境 及 广告环境
 * @property context ReportContextBean?
 * @property elementShowedTime Int
 * @property timestamp Long
 * @property caller ReportCallerBean?
 * @property ad ReportAdBean?
 * @property upstream String
 * @property ext String
 * @property errInfo String
 * @property artistId Array<String>
 * @property isHotStartUp Boolean
 * @property type String
 * @property placement ReportPlacementBean?
 * @property audience ReportAudienceBean?
 * @property traceid String
 */
class ReportEventBean private constructor(builder: Builder) {

    /**
     * 上报事件类型
     */
    var type: String = builder.type

    var context: ReportContextBean? = builder.context

    var elementShowedTime: Int = builder.elementShowedTime

    /**
     * Milliseconds since the epoch at the moment build() runs; the Builder has no setter for it,
     * so a different time can only be assigned to the property after building.
     */
    var timestamp: Long = System.currentTimeMillis()

    /**
     * app是否为热启动状态
     */
    var isHotStartUp: Boolean = builder.isHotStartUp

    var placement: ReportPlacementBean? = builder.placement

    /**
     * When no caller was set on the builder, this falls back to a ReportCallerBean made from a
     * fresh builder with its defaults.
     */
    var caller: ReportCallerBean? =
        builder.caller
            ?: ReportCallerBean.Builder().build()

    /**
     * 用户基本参数信息
     */
    var audience: ReportAudienceBean? = builder.audience

    var ad: ReportAdBean? = builder.ad

    /**
     * 链路追踪id
     */
    var traceid: String = builder.traceid

    var upstream: String = builder.upstream

    var ext: String = builder.ext

    /**
     * error信息
     */
    var errInfo: String = builder.errInfo

    /**
     * The same array instance the builder held is stored, so writes to that array made through
     * another reference appear here too.
     */
    var artistId: Array<String> = builder.artistId

    /**
     * Each setter overwrites its field and returns this, so calls chain and, if a field is set
     * twice, the last call wins.
     */
    class Builder {

        internal var type = ""
        internal var context: ReportContextBean? = null
        internal var elementShowedTime = 0
        internal var isNotEnoughInterval = false
        internal var isHotStartUp = false
        internal var placement: ReportPlacementBean? = null
        internal var caller: ReportCallerBean? = null
        internal var audience: ReportAudienceBean? = null
        internal var ad: ReportAdBean? = null
        internal var traceid = ""
        internal var upstream = ""
        internal var ext = ""
        internal var errInfo = ""
        internal var artistId: Array<String> = arrayOf()
        internal var isFullInstall = false

        fun type(type: String): Builder {
            this.type = type
            return this
        }

        fun context(context: ReportContextBean): Builder {
            this.context = context
            return this
        }

        fun elementShowedTime(value: Int): Builder {
            this.elementShowedTime = value
            return this
        }

        fun isHotStartUp(isHotStartUp: Boolean): Builder {
            this.isHotStartUp = isHotStartUp
            return this
        }

        fun placement(placement: ReportPlacementBean): Builder {
            this.placement = placement
            return this
        }

        fun caller(caller: ReportCallerBean): Builder {
            this.caller = caller
            return this
        }

        fun audience(audience: ReportAudienceBean): Builder {
            this.audience = audience
            return this
        }

        fun ad(ad: ReportAdBean): Builder {
            this.ad = ad
            return this
        }

        fun traceid(traceid: String): Builder {
            this.traceid = traceid
            return this
        }

        fun upstream(upstream: String): Builder {
            this.upstream = upstream
            return this
        }

        fun errInfo(errInfo: String): Builder {
            this.errInfo = errInfo
            return this
        }

        fun artistId(value: Array<String>): Builder {
            this.artistId = value
            return this
        }

        fun ext(ext: String): Builder {
            this.ext = ext
            return this
        }

        /**
         * Each call creates a new event from the current builder values, so one builder can
         * produce several events, each with its own timestamp.
         */
        fun build(): ReportEventBean {
            return ReportEventBean(
                this
            )
        }
    }
}
