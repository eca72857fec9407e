package com.norratra.ad.model

import com.norratra.ad.runtime.Params
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class AdEvent(builder: Builder) {

    val event: Int

    val extra: Params

    init {
        event = builder.getEvent()
        // Wraps the builder's extras map at build time; Params sees the map as it stands, so later
        // putExtra calls on a reused builder are not hidden by this line.
        extra = Params(builder.getExtra())
    }

    override fun toString(): String {
        return "AdEvent(event=$event, extra=$extra)"
    }

    class Builder(private val event: Int) {
        fun getEvent(): Int {
            return event
        }

        private val extra: HashMap<String, Any?> = HashMap()
        fun getExtra(): HashMap<String, Any?> {
            return extra
        }

        /** The extras, for callers that set them by key (params["errCode"] = ...). */
        val params: HashMap<String, Any?> get() = extra

        /** The extras, for callers that set them by key (extras["code"] = ...). */
        val extras: HashMap<String, Any?> get() = extra

        /** Copies [key] from [json] into the extras when the JSON has it. */
        fun putFromJson(json: JSONObject, key: String): Builder {
            if (json.has(key)) {
                extra[key] = json.opt(key)
            }
            return this
        }


        /**
         * Value comes before key. Only non-null values go in, and a repeated key overwrites the
         * earlier value.
         */
        fun putExtra(value: Any, key: String): Builder {
            extra[key] = value
            return this
        }

        /**
         * Unlike putExtra this returns Unit, so it cannot be chained.
         */
        fun putAllExtras(map: Map<String, Any?>): Unit {
            extra.putAll(map)
        }
    }
}
