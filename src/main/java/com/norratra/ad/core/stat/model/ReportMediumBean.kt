/*
 * Wraps a single medium id string in a read-only bean, set through a chained Builder whose id
 * defaults to empty.
 */
package com.norratra.ad.core.stat.model

class ReportMediumBean private constructor(builder: Builder) {

    /**
     * 业务方定义的【系统媒体位id】
     */
    val id: String = builder.id

    class Builder {
        var id: String = ""

        fun id(id: String): Builder {
            this.id = id
            return this
        }

        fun build(): ReportMediumBean {
            return ReportMediumBean(this)
        }
    }
}
