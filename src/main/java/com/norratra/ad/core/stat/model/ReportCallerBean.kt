/*
 * Records the calling source and content target for reporting. The private constructor forces
 * creation through Builder, and both fields are read-only once the bean is built.
 */
package com.norratra.ad.core.stat.model

/**
 * ```
 * source	String	调用SDK的未知来源
 * target	String	内容目标源
 * ```
 */
class ReportCallerBean private constructor(builder: Builder) {
    val source = builder.source
    val target = builder.target

    class Builder {
        /**
         * Source is "tmesdk" unless the caller sets it.
         */
        var source: String = "tmesdk"
        var target: String = ""

        fun source(source: String) = apply { this.source = source }
        fun target(target: String) = apply { this.target = target }

        fun build() = ReportCallerBean(this)
    }

    override fun toString(): String =
            "ReportCallerBean(source='$source', target='$target')"
}
