/*
 * Pairs a context type number with a streaming content bean for reporting, and is created only
 * through its chaining Builder.
 */
package com.norratra.ad.core.stat.model

class ReportContextBean private constructor(builder: Builder) {
    /**
     * 上下文类型ID
     */
    val type = builder.type
    /**
     * 上报的内容
     */
    val content = builder.content

    class Builder {
        var type: Int = 0
        /**
         * Each Builder builds its own default content bean, so content is never null even when it
         * is left unset.
         */
        var content: ReportStreamingContentBean = ReportStreamingContentBean.Builder().build()
        fun content(value: ReportStreamingContentBean) = apply { this.content = value }
        fun type(type: Int) = apply { this.type = type }

        fun build() = ReportContextBean(this)
    }
}
