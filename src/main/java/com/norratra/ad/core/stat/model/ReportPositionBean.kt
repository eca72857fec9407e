/*
 * Wraps one position id in a read-only bean; the id is kept as a string, defaulting to empty, and
 * is not parsed as a number.
 */
package com.norratra.ad.core.stat.model

class ReportPositionBean private constructor(builder: Builder) {

    /**
     * [业务] 业务方定义的 [循环广告 中的索引  from 0]
     */
    val id: String = builder.id

    class Builder {
        var id: String = ""

        fun id(id: String): Builder {
            this.id = id
            return this
        }

        fun build(): ReportPositionBean {
            return ReportPositionBean(this)
        }
    }
}
