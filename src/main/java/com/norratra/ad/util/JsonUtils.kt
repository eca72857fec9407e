/*
 * Lazily builds two shared Gson instances and wraps common parse and serialize calls with
 * fallbacks instead of exceptions. One instance is plain; the other registers
 * StrategyTypeAdapterFactory, and each is created on first access through its Lazy field and
 * reused afterwards. The JsonObject field readers return a default when the key is missing or the
 * value has the wrong type. The string-taking fromJson and toJson wrappers catch failures, but the
 * overloads taking an explicit Gson let exceptions reach the caller.
 */
package com.norratra.ad.util

import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.utils.json.StrategyTypeAdapterFactory
import com.norratra.ad.log2.CoreLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

object JsonUtils {
    @JvmField
    val gsonLazy: Lazy<Gson> = lazy { createGson() }

    @JvmField
    val strategyGsonLazy: Lazy<Gson> = lazy { createStrategyGson() }

    @JvmStatic
    fun getDomainConfig(jsonObject: JsonObject): Any? {
        return try {
            // A missing key gives a null element, which Gson turns into a null result rather than
            // an exception.
            val element = jsonObject.get("domain")
            gson().fromJson(element, DomainConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getString(jsonObject: JsonObject, key: String): String {
        return try {
            // A missing key makes get return null, so the NPE on asString is caught and "" is
            // returned.
            jsonObject.get(key).asString
        } catch (e: Exception) {
            ""
        }
    }

    /** Same as [gson]. */
    @JvmStatic
    fun getGson(): Gson = gson()

    /** Same as [strategyGson]. */
    @JvmStatic
    val mStrategyGson: Gson
        get() = strategyGson()

    @JvmStatic
    fun strategyGson(): Gson {
        return strategyGsonLazy.value
    }

    @JvmStatic
    fun createGson(): Gson {
        return Gson()
    }

    // Gson instance that also applies the strategy type adapters
    @JvmStatic
    fun createStrategyGson(): Gson {
        return GsonBuilder().registerTypeAdapterFactory(StrategyTypeAdapterFactory()).create()
    }

    @JvmStatic
    fun gson(): Gson {
        return gsonLazy.value
    }

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? {
        return try {
            // Malformed JSON is logged and mapped to null, unlike the overload taking a Gson,
            // which throws.
            fromJson(gson(), json, type)
        } catch (e: Exception) {
            CoreLog.error("GsonUtils", "from json error", e)
            null
        }
    }

    @JvmStatic
    fun fromJson(json: String, type: Type): Any? {
        return try {
            fromJson(gson(), json, type)
        } catch (e: Exception) {
            CoreLog.error("GsonUtils", "from json error", e)
            null
        }
    }

    @JvmStatic
    fun getDefaultGson(): Gson {
        return gson()
    }

    @JvmStatic
    fun toJson(obj: Any): String {
        return try {
            // Catches Throwable, so even errors during serialization come back as an empty string.
            toJson(gson(), obj)
        } catch (e: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun toJson(gson: Gson, obj: Any): String {
        return gson.toJson(obj)
    }

    @JvmStatic
    fun <T> fromJson(gson: Gson, json: String, type: Class<T>): T? {
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun fromJson(gson: Gson, json: String, type: Type): Any? {
        return gson.fromJson<Any>(json, type)
    }

    @JvmStatic
    fun getLong(jsonObject: JsonObject, key: String, defValue: Long): Long {
        return try {
            // For example a value of "abc" throws NumberFormatException and the caller gets
            // defValue.
            jsonObject.get(key).asLong
        } catch (e: Exception) {
            defValue
        }
    }

    @JvmStatic
    fun getInt(jsonObject: JsonObject, key: String): Int {
        return try {
            jsonObject.get(key).asInt
        } catch (e: Exception) {
            // A missing key and a stored 0 both return 0, so callers cannot tell them apart.
            0
        }
    }

    @JvmStatic
    fun toMap(jsonObject: JSONObject?): Map<*, *>? {
        if (jsonObject == null) {
            return null
        }
        // The anonymous TypeToken subclass keeps the generic Map<String, Any> type that would
        // otherwise be erased.
        val type = object : TypeToken<Map<String, Any>>() {}.type
        return try {
            // Goes through the string form of the org.json object; untyped numbers come back as
            // Double, so 5 becomes 5.0.
            gson().fromJson<Any>(jsonObject.toString(), type) as Map<*, *>?
        } catch (e: Throwable) {
            null
        }
    }
}
