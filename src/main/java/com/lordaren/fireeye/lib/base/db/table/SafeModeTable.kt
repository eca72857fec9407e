package com.lordaren.fireeye.lib.base.db.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.lordaren.fireeye.lib.base.db.BaseTable
import com.lordaren.fireeye.lib.base.plugin.safemode.PluginSafeModeRecord

/**
 * Rows of plugin starts that did not finish (see PluginSafeMode): one per attempt, by plugin id
 * (p_id) and start time (ts).
 */
internal class SafeModeTable private constructor(
    private val pluginName: String?,
    private val record: PluginSafeModeRecord?
) : BaseTable(TABLE_NAME, CREATE_SQL) {

    constructor() : this(null, null)

    constructor(pluginName: String) : this(pluginName, null)

    constructor(record: PluginSafeModeRecord) : this(record.pluginId, record)

    override fun toContentValues(): ContentValues? {
        val r = record ?: return null
        return ContentValues().apply {
            put("p_id", r.pluginId)
            put("process", r.process)
            put("user_id", r.userId)
            put("sdk_ver", r.sdkVersion)
            put("app_ver", r.appVersion)
            put("ts", r.timeStamp)
        }
    }

    override fun insert(db: SQLiteDatabase): Long {
        val values = toContentValues() ?: return -1L
        return db.insert(TABLE_NAME, null, values)
    }

    /**
     * Rows of this plugin name, as PluginSafeModeRecord.
     */
    override fun search(db: SQLiteDatabase, block: () -> Unit): Any? {
        val result = ArrayList<PluginSafeModeRecord>()
        db.query(TABLE_NAME, null, "p_id=?", arrayOf(pluginName ?: ""), null, null, null).use { c ->
            while (c.moveToNext()) {
                result.add(
                    PluginSafeModeRecord(
                        c.getString(c.getColumnIndexOrThrow("p_id")),
                        c.getString(c.getColumnIndexOrThrow("process")) ?: "",
                        c.getString(c.getColumnIndexOrThrow("user_id")) ?: "",
                        c.getString(c.getColumnIndexOrThrow("sdk_ver")) ?: "",
                        c.getString(c.getColumnIndexOrThrow("app_ver")) ?: "",
                        c.getLong(c.getColumnIndexOrThrow("ts"))
                    )
                )
            }
        }
        return result
    }

    companion object {
        private const val TABLE_NAME = "safe_mode"
        private const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, p_id TEXT, process TEXT, user_id TEXT, " +
            "sdk_ver TEXT, app_ver TEXT, ts INTEGER)"

        fun getTableName(): String = TABLE_NAME
    }
}
