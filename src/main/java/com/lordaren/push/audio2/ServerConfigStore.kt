/*
 * Wraps a multi-process MMKV store with ID "bodian.mmkv.serverConfig". Getters catch decode
 * failures, log them through PushLog and return a default: false, 0, "" or the caller's value.
 * putValue picks the MMKV encode overload from the value's runtime type. Unlike the getters,
 * writes are not wrapped in try, so an encode error reaches the caller.
 */
package com.lordaren.push.audio2

import com.tencent.mmkv.MMKV
import com.lordaren.push.log.PushLog

object ServerConfigStore {
    /**
     * Opened once, when the object is first used; every getter and putValue share this instance.
     */
    var mmkv = MMKV.mmkvWithID("bodian.mmkv.serverConfig", MMKV.MULTI_PROCESS_MODE)


    /**
     * Without an explicit default, MMKV's decodeBool returns false for a missing key, the same as
     * getBooleanOrFalse.
     */
    fun getBoolean(key: String): Boolean {
        var res = false
        try {
            res = mmkv.decodeBool(key)
        } catch (e: Exception) {
            PushLog.errorThrowable("mmkv",e)
        }
        return res
    }

    fun getBooleanWithDefault(key: String, def: Boolean): Boolean {
        var res = def
        try {
            res = mmkv.decodeBool(key,def)
        } catch (e: Exception) {
            PushLog.errorThrowable("mmkv",e)
        }
        return res
    }
    fun getBooleanOrFalse(key: String): Boolean {
        var res = false
        try {
            res = mmkv.decodeBool(key,false)
        } catch (e: Exception) {
            PushLog.errorThrowable("mmkv",e)
        }
        return res
    }
    fun getInt(key: String): Int {
        var res = 0
        try {
            res = mmkv.decodeInt(key,0)
        } catch (e: Exception) {
            PushLog.errorThrowable("mmkv",e)
        }
        return res
    }
    fun getIntWithDefault(key: String, default: Int): Int {
        var res = default
        try {
            res = mmkv.decodeInt(key,default)
        } catch (e: Exception) {
            PushLog.errorThrowable("mmkv",e)
        }
        return res
    }
    /**
     * Declared nullable but never returns null: a missing key or a failed decode both give "".
     */
    fun getString(key: String): String? {
        var res = ""
        try {
            res = mmkv.decodeString(key, "") ?: ""
        } catch (e: Exception) {
            PushLog.errorThrowable("mmkv",e)
        }
        return res
    }
    fun putValue(key: String, value: Any?) {
        // Each branch smart-casts value so the matching typed encode overload is chosen. A type
        // not listed, such as Short or a List, matches no branch and nothing is stored.
        when (value) {
            is String -> {
                mmkv.encode(key, value)
            }
            is Float -> {
                mmkv.encode(key, value)
            }
            is Boolean -> {
                mmkv.encode(key, value)
            }
            is Int -> {
                mmkv.encode(key, value)
            }
            is Long -> {
                mmkv.encode(key, value)
            }
            is Double -> {
                mmkv.encode(key, value)
            }
            is ByteArray -> {
                mmkv.encode(key, value)
            }
            // Null writes nothing, so any existing value for the key is kept rather than removed.
            null -> {
            }
        }
    }
}
