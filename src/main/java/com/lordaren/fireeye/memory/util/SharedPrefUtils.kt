package com.lordaren.fireeye.memory.util

import android.content.Context

/**
 * String values of the memory module kept per process, in a preferences file named after it.
 */
class SharedPrefUtils(processName: String?) {
    private val spName = "fireeye_memory_" + (processName ?: "main").replace(':', '_')

    fun saveData(context: Context?, key: String, value: String?) {
        context ?: return
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getStringData(context: Context?, key: String): String? {
        context ?: return null
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, null)
    }
}
