package com.norratra.ad.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's SQLite database (one instance per file name, kept in [instances]). Tables are created by
 * name through [ensureTable]; [clearAll] empties every table.
 */
class TmeDatabase(builder: Builder) :
    SQLiteOpenHelper(builder.context!!.applicationContext, builder.name, null, builder.version) {

    class Builder {
        var context: Context? = null
        var name: String = "tmeb.db"
        var version: Int = 1
    }

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** Creates [table] with text [columns] when it does not exist yet. */
    fun ensureTable(table: String, columns: List<String>) {
        val cols = columns.joinToString(", ") { "\"$it\" TEXT" }
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS \"$table\" ($cols)")
    }

    /** Deletes the rows of every table; false when the database cannot be opened or written. */
    fun clearAll(): Boolean {
        return try {
            val db = writableDatabase
            val tables = ArrayList<String>()
            db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name != ?",
                arrayOf("table", "sqlite_%", "android_metadata")
            ).use { cursor ->
                while (cursor.moveToNext()) tables.add(cursor.getString(0))
            }
            for (table in tables) {
                db.delete("\"$table\"", null, null)
            }
            true
        } catch (t: Throwable) {
            CoreLog.e(TAG, "clearAll error", t)
            false
        }
    }

    companion object {
        private const val TAG = "TmeDatabase"

        @JvmField
        val instances = ConcurrentHashMap<String, TmeDatabase>()
    }
}
