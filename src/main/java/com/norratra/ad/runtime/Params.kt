package com.norratra.ad.runtime

import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * 参数类
 * @property map ConcurrentHashMap<String, Any?>
 */
class Params() {

    /**
     * Concurrent map, so putting a null value throws NullPointerException despite the Any? type.
     */
    @JvmField
    val map = ConcurrentHashMap<String, Any?>()
    /**
     * 构造方法
     * @param map Map<String, *>
     */
    constructor(map: Map<String, *>) : this() {
        // A source map containing null keys or values makes putAll throw; the error is logged and
        // the entries copied so far remain.
        try {
            this.map.putAll(map)
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("Params", "Params error", e)
        }
    }

    /**
     * 构造方法
     * @param params Params
     */
    constructor(params: Params) : this() {
        try {
            this.map.putAll(params.map)
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("Params", "Params error", e)
        }
    }

    /**
     * get bool
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = map[key]
        // Only a stored Boolean counts; strings such as "true" fall back to defaultValue.
        return if (value is Boolean) value else defaultValue
    }

    /**
     * put
     * @param key String
     * @param value Boolean
     */
    fun putBoolean(key: String, value: Boolean) {
        map[key] = value
    }

    /**
     * get collection
     * @param key String
     * @return Array<Any>?
     */
    fun getArray(key: String): Array<Any>? {
        val v = map[key]
        // Unchecked cast: the element type is not verified.
        return if (v is Array<*>) {
            v as Array<Any>
        } else {
            null
        }
    }

    /**
     * get string
     * @param key String
     * @param defaultValue String
     * @return String
     */
    fun getString(key: String, defaultValue: String = ""): String {
        val value = map[key]
        return if (value is String) value else defaultValue
    }

    /**
     * put string
     * @param key String
     * @param value String
     */
    fun putString(key: String, value: String) {
        map[key] = value
    }

    /**
     * get float
     * @param defaultValue Float
     * @param key String
     * @return Float
     */
    fun getFloat(defaultValue: Float, key: String): Float {
        val value = map[key]
        // Float, Int and Long are converted; Double and other numbers fall back to defaultValue.
        return when {
            value is Float -> value.toFloat()
            value is Int -> value.toFloat()
            value is Long -> value.toFloat()
            else -> defaultValue
        }
    }

    /**
     * get int
     * @param key String
     * @param defaultValue Int
     * @return Int
     */
    fun getInt(key: String, defaultValue: Int = 0): Int {
        val value = map[key]
        // Only an exact Int is returned; a Long value yields the default.
        return if (value is Int) value else defaultValue
    }

    /**
     * put int
     * @param value Int
     * @param key String
     */
    fun putInt(value: Int, key: String) {
        map[key] = value
    }

    fun putInt(key: String, value: Int) {
        map[key] = value
    }

    fun putStringArray(key: String, value: Array<String>) {
        map[key] = value
    }

    /**
     * get long
     * @param key String
     * @param defaultValue Long
     * @return Long
     */
    fun getLong(key: String, defaultValue: Long): Long {
        val value = map[key]
        // Int values are widened, so both Int and Long keys can be read as Long.
        return when {
            value is Long -> value.toLong()
            value is Int -> value.toLong()
            else -> defaultValue
        }
    }

    /**
     * get map
     * @param key String
     * @return Map<String, *>
     */
    fun getMap(key: String): Map<String, *> {
        // The map from n0.i() is used as the default for every miss.
        val df = emptyMap<String, Any?>()
        val v = map[key]
        return if (v is Map<*, *>) {
            v as Map<String, *>
        } else if (v == null) {
            map[key] = df
            df
        } else {
            CoreLog.warn("Params", "getMap error, key:$key, value is not map")
            df
        }
    }

    fun contains(key: String): Boolean {
        // A key counts as present only with a non-null value.
        return map[key] != null
    }
    /**
     * 插入map
     * @param key String
     * @param map Map<String, *>
     */
    fun putMap(key: String, map: Map<String, *>) {
        this.map[key] = map
    }

    /**
     * Get custom param
     * @param key String
     * @return Any?
     */
    fun getCustomParam(key: String): Any? {
        val customValue = map["custom_param"]
        return try {
            // Only a HashMap under custom_param is searched; any other map type returns null.
            if (customValue is HashMap<*, *>) {
                customValue[key]
            } else null
        } catch (t: Throwable) {
            CoreLog.errorWithThrowable("Params", "getCustomParam", t)
            null
        }
    }

    /**
     * 插入自定义参数
     * @param value Any
     * @param key String
     */
    fun putCustomParam(value: Any, key: String) {
        val customValue = map["custom_param"]
        try {
            // Does nothing when custom_param is absent or not a HashMap, so the value is silently
            // dropped.
            if (customValue is HashMap<*, *>) {
                (customValue as HashMap<String, Any>)[key] = value
            }
        } catch (t: Throwable) {
            CoreLog.errorWithThrowable("Params", "putCustomParam", t)
        }
    }

    /**
     * 插入对应key的value
     * @param value T
     * @param key String
     */
    fun <T : Any> put(value: T, key: String) {
        map[key] = value
    }

    /**
     * 获取对应key
     * @param key String
     * @return T?
     */
    fun <T> get(key: String): T? {
        return try {
            // Because of type erasure the cast is unchecked; a wrong type may only fail later at
            // the caller's use site.
            map[key] as? T
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 插入参数类到当前引用
     * @param params Params?
     */
    fun putAll(params: Params?) {
        // Entries from params overwrite existing keys with the same name.
        if (params != null) map.putAll(params.map)
    }

    /**
     * toString
     * @return String
     */
    override fun toString(): String {
        return try {
            "Params(mParamsMap=$map)"
        } catch (e: Throwable) {
            "Params to string error:${e.message}"
        }
    }
}
