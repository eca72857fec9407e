/*
 * Declares a String-keyed store with typed reads that take a fallback value, put overloads for
 * Int, Long, String and Boolean, and removal, key listing, clearing and an init taking an id.
 */
package com.norratra.ad.core

import android.content.SharedPreferences
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
interface KvStorage {
    fun init(id: String)

    /**
     * The editor is nullable, so callers must handle a null result.
     */
    fun edit(): SharedPreferences.Editor?

    fun getInt(key: String, defaultValue: Int): Int

    fun getLong(key: String, defaultValue: Long): Long

    fun getString(key: String, defaultValue: String): String

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun put(key: String, value: Int)

    fun put(key: String, value: Long)

    fun put(key: String, value: String)

    fun put(key: String, value: Boolean)

    fun remove(key: String)

    fun getAllKeys(): Array<String>?

    fun contains(key: String): Boolean

    fun clear()
}
