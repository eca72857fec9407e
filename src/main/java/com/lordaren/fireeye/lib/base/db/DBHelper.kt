package com.lordaren.fireeye.lib.base.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.db.table.ReportDataTable
import com.lordaren.fireeye.lib.base.db.table.SafeModeTable

/**
 * A table of the FireEye database: its create statement, and what one row writes and reads.
 */
abstract class BaseTable(val tableName: String, val createSql: String) {
    open fun insert(db: SQLiteDatabase): Long = -1L

    open fun search(db: SQLiteDatabase, block: () -> Unit): Any? = null

    open fun toContentValues(): ContentValues? = null

    open fun readCursor(cursor: Cursor): Any? = null
}

/**
 * Runs table operations on the FireEye database; failures are logged, never thrown.
 */
class DBHandler(private val helper: DBHelper) {
    private val db: SQLiteDatabase?
        get() = try {
            helper.writableDatabase
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[db] open fail", t)
            null
        }

    /**
     * Inserts the table's row; [fallback] gives the result when there is no database or the
     * insert throws.
     */
    @Synchronized
    fun insert(table: BaseTable, fallback: () -> Long): Long {
        val db = db ?: return fallback()
        return try {
            table.insert(db)
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[insert] ${table.tableName} fail", t)
            fallback()
        }
    }

    /**
     * Returns what the table's search gives (a list of rows), or null on failure after calling
     * [onFail].
     */
    @Synchronized
    fun search(table: BaseTable, onFail: () -> Unit): Any? {
        val db = db
        if (db == null) {
            onFail()
            return null
        }
        return try {
            table.search(db, onFail)
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[search] ${table.tableName} fail", t)
            onFail()
            null
        }
    }

    @Synchronized
    fun delete(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int {
        val db = db ?: return 0
        return try {
            db.delete(tableName, whereClause, whereArgs)
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[delete] $tableName fail", t)
            0
        }
    }

    companion object {
        private const val TAG = "DBHandler"
    }
}

class DBHelper private constructor(private val context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    val dbHandler: DBHandler = DBHandler(this)

    override fun onCreate(db: SQLiteDatabase) {
        for (table in tables()) {
            db.execSQL(table.createSql)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in tables()) {
            db.execSQL("DROP TABLE IF EXISTS ${table.tableName}")
        }
        onCreate(db)
    }

    private fun tables(): List<BaseTable> = listOf(SafeModeTable(), ReportDataTable())

    companion object {
        private const val DB_NAME = "fireeye.db"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: DBHelper? = null

        /**
         * One helper per application: asking with another application (a new process image, as
         * in tests) opens that application's database.
         */
        @JvmStatic
        fun getInstance(context: Context): DBHelper {
            val app = context.applicationContext ?: context
            synchronized(this) {
                val current = instance
                if (current != null && current.context === app) {
                    return current
                }
                return DBHelper(app).also { instance = it }
            }
        }
    }
}
