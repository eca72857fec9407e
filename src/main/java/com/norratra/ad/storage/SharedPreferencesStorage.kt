/*
 * Implements KvStorage over an Android SharedPreferences file named storageName, opened in private
 * mode. The preferences getter opens and caches the file on first use. It takes its context from
 * TmeAdSdk.appContext, then AppUtils2.application, then a reflective call to
 * ActivityThread.currentApplication. Every write goes through apply().
 */
package com.norratra.ad.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import java.lang.reflect.Method

/**
 * SharedPreference存储
 */
class SharedPreferencesStorage(private val storageName: String) : KvStorage {

    @Volatile
    private var prefs: SharedPreferences? = null

    val preferences: SharedPreferences
        get() = (this.prefs ?: getAppContext().getSharedPreferences(storageName, Context.MODE_PRIVATE)).also {
            this.prefs = it
        }

    // SDK未初始化时，通过反射ActivityThread获取Application
    private fun getAppContext(): Context {
        TmeAdSdk.appContext?.let { return it }
        try {
            AppUtils2.application?.let { return it }
            // Uses the platform's currentApplication method and stores the result in
            // AppUtils2.application, so later lookups skip reflection.
            val declaredMethod: Method = Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentApplication")
            declaredMethod.isAccessible = true
            val application = declaredMethod.invoke(null)
            StringBuilder("getContext from invoke ").append(application)
            AppUtils2.application = application as Application
            return application
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    override fun clear() {
        preferences.edit().clear().apply()
    }

    override fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        return preferences.edit()
    }

    override fun getAllKeys(): Array<String>? {
        // Copies a snapshot of the current keys; later writes do not change the returned array.
        return preferences.all.keys.toTypedArray()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun init(id: String) {
        // Reading the property opens the file during init; the file name comes from the
        // constructor.
        preferences
    }

    override fun put(key: String, value: Boolean) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after sees the value.
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun put(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun put(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    override fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }


    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
