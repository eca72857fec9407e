package com.lordaren.fireeye.lib.base.db.table

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.lordaren.fireeye.lib.base.db.BaseTable
import com.lordaren.fireeye.lib.base.report.ReportData
import org.json.JSONObject

/**
 * Reports that failed to upload, per process: params JSON, uuid and time; the row id becomes the
 * ReportData dbId.
 */
class ReportDataTable private constructor(
    private val process: String,
    private val data: ReportData?
) : BaseTable(TABLE_NAME, CREATE_SQL) {

    constructor() : this("", null)

    override fun toContentValues(): ContentValues? {
        val d = data ?: return null
        return ContentValues().apply {
            put("process", process)
            put("uuid", d.uuid)
            put("occur_time", d.occurTime)
            put("params", d.params.toString())
        }
    }

    override fun insert(db: SQLiteDatabase): Long {
        val values = toContentValues() ?: return -1L
        return db.insert(TABLE_NAME, null, values)
    }

    override fun search(db: SQLiteDatabase, block: () -> Unit): Any? {
        val result = ArrayList<ReportData>()
        db.query(TABLE_NAME, null, "process=?", arrayOf(process), null, null, "_id ASC").use { c ->
            while (c.moveToNext()) {
                val data = ReportData(JSONObject(c.getString(c.getColumnIndexOrThrow("params"))))
                data.uuid = c.getString(c.getColumnIndexOrThrow("uuid"))
                data.occurTime = c.getLong(c.getColumnIndexOrThrow("occur_time"))
                data.dbId = c.getInt(c.getColumnIndexOrThrow("_id"))
                result.add(data)
            }
        }
        return result
    }

    companion object {
        private const val TABLE_NAME = "report_data"
        private const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, process TEXT, uuid TEXT, occur_time INTEGER, params TEXT)"

        fun getTableName(): String = TABLE_NAME

        @JvmStatic
        fun forInsert(process: String, data: ReportData) = ReportDataTable(process, data)

        @JvmStatic
        fun forQuery(process: String) = ReportDataTable(process, null)
    }
}
