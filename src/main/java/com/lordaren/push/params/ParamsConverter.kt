package com.lordaren.push.params

/**
 * Turns route params from a channel call into plain Java collections, so they can be put into an
 * Intent as Serializable and compared later.
 */
object ParamsConverter {
    @JvmStatic
    fun convert(value: Any?): Any? {
        return when (value) {
            is Map<*, *> -> {
                val out = HashMap<String, Any?>()
                for ((k, v) in value) {
                    out[k.toString()] = convert(v)
                }
                out
            }
            is List<*> -> ArrayList(value.map { convert(it) })
            else -> value
        }
    }
}
