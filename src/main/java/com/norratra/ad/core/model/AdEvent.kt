/*
 * Models an ad event as an integer code plus a string-keyed bag of extras. Callers start from
 * newBuilder or a factory (success, fail or cancel), add data, then build. The private constructor
 * copies the builder's event code and wraps its map in EventParams. toModel converts the result
 * into the runtime's AdEvent type. Fail events carry their error code and message under the
 * ERROR_CODE and ERROR_MSG keys.
 */
package com.norratra.ad.core.model

import com.norratra.ad.sdk.EventParams
import com.norratra.ad.error.AdException

class AdEvent private constructor(builder: Builder) {

    /**
     * 事件类型
     */
    val event: Int = builder.event

    /**
     * 更多辅助参数
     */
    val extra: EventParams = EventParams(builder.map)

    override fun toString(): String {
        return "AdEvent(event=$event, extra=$extra)"
    }

    /**
     * The same event as the runtime's com.norratra.ad.model.AdEvent, the type ResultCallback and
     * the adapters' onAdEvent take.
     */
    fun toModel(): com.norratra.ad.model.AdEvent {
        // Only non-null extras are copied, so the model event never receives a null value.
        val builder = com.norratra.ad.model.AdEvent.Builder(event)
        for ((key, value) in extra.map) {
            if (value != null) builder.putExtra(value, key)
        }
        return com.norratra.ad.model.AdEvent(builder)
    }

    companion object {
        fun newBuilder(event: Int): Builder {
            return Builder(event)
        }

        // common
        const val LOAD_SUCCESS = 10001
        const val LOAD_FAIL = 10002
        const val LOAD_CANCEL = 10003
        const val EXPOSE = 10004
        const val CLICK = 10005
        const val VIDEO_MUTE = "videoMute"
        const val VIDEO_CACHED = "videoCached"

        // fail
        const val ERROR_MSG = "errMsg"
        const val ERROR_CODE = "errCode"
        // sdk error

        const val CONTEXT_NOT_INIT = "context not init"

        /**
         * 成功
         */
        fun success(
            e: EventParams? = null
        ): AdEvent {
            // Null-valued entries are filtered out before the cast, which keeps the builder map
            // free of nulls; a null e yields a success event with no extras.
            return newBuilder(LOAD_SUCCESS).also { if (e != null) it.putAllData(e.map.filterValues { v -> v != null } as Map<String, Any>) }.build()
        }

        /**
         * 失败
         */
        fun fail(
            code: Int,
            msg: String
        ): AdEvent {
            // Both fail overloads store the same two keys, so readers find the code and message in
            // one place whichever overload was used.
            return newBuilder(LOAD_FAIL).putData(ERROR_CODE, code)
                    .putData(ERROR_MSG, msg).build()
        }

        /**
         * 失败 AdException.{DEFINE}
         */
        fun fail(
            adException: AdException
        ): AdEvent {
            return newBuilder(LOAD_FAIL).putData(ERROR_CODE, adException.code)
                    .putData(ERROR_MSG, adException.msg).build()
        }

        /**
         * 已取消
         */
        fun cancel(): AdEvent {
            return newBuilder(LOAD_CANCEL).build()
        }
    }

    /**
     * 参数构造
     */
    class Builder internal constructor(internal val event: Int) {
        /**
         * Keys are unique, so putting a key twice keeps only the last value, and putAllData
         * overwrites any existing keys.
         */
        internal val map: MutableMap<String, Any> = HashMap()

        /**
         * 构造事件
         */
        fun build(): AdEvent {
            return AdEvent(this)
        }

        /**
         * 添加单个附加数据
         */
        fun putData(key: String, value: Any): Builder {
            map[key] = value
            return this
        }

        /**
         * 添加全部附加数据
         */
        fun putAllData(values: Map<String, Any>): Builder {
            this.map.putAll(values)
            return this
        }
    }
}
