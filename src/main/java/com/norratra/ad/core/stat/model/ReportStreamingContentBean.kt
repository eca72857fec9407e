/*
 * Carries a content id and an album id, both set through a chained Builder; build() copies them
 * into the bean's mutable properties.
 */
package com.norratra.ad.core.stat.model

/**
 * 流听内容信息
 *
 * @property id String
 * @property albumId String
 */
class ReportStreamingContentBean private constructor(builder: Builder) {
    /**
     * Copied when the bean is built, so later changes to the builder do not reach this bean.
     */
    var id = builder.id
    var albumId = builder.albumId

    class Builder {
        var id = ""
        var albumId = ""
        var price: Int = 0

        fun id(id: String): Builder {
            this.id = id
            return this
        }

        fun albumId(value: String): Builder {
            this.albumId = value
            return this
        }

        fun price(value: Int): Builder {
            this.price = value
            return this
        }

        fun build(): ReportStreamingContentBean {
            return ReportStreamingContentBean(this)
        }
    }
}
