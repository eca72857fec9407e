package com.norratra.ad.json

import org.json.JSONObject

/**
 * Reads a value of a JSON array or map as a JSONObject.
 */
object JsonConverter {

    /** The value itself when it is a JSONObject, a parsed object when it is JSON object text or a map, else null. */
    @JvmStatic
    fun toJsonObject(value: Any?): JSONObject? = when (value) {
        is JSONObject -> value
        is Map<*, *> -> JSONObject(value)
        is String -> try {
            JSONObject(value)
        } catch (e: Exception) {
            null
        }
        else -> null
    }
}
