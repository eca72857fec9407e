package com.norratra.ad.downloaddb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The table of download parts (downloadThreadInfoDao: id, tag, uri, start, d_end, finished) that
 * lets a download resume. Writers hold [lock]; [database] and [helper] are the same open helper.
 */
class ThreadInfoDao(context: Context) {

    @JvmField
    val database: SQLiteOpenHelper = Helper(context.applicationContext ?: context)

    @JvmField
    val helper: SQLiteOpenHelper = database

    /** Closes the database; the helper opens it again on the next read or write. */
    fun closeDatabase() {
        synchronized(lock) {
            database.close()
        }
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "create table if not exists downloadThreadInfoDao(" +
                    "id integer, tag text, uri text, start integer, d_end integer, finished integer)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        private const val DB_NAME = "tme_ad_download.db"

        @JvmField
        val lock = Any()
    }
}
