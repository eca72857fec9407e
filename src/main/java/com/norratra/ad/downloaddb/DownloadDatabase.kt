package com.norratra.ad.downloaddb

import android.content.Context

/** The download database of the app (one instance): the part records of resumable downloads. */
class DownloadDatabase private constructor(context: Context) {

    @JvmField
    val threadInfoDao: ThreadInfoDao = ThreadInfoDao(context)

    /** Whether part [id] of the download [tag] has a stored record. */
    fun hasThreadInfo(id: Int?, tag: String?): Boolean {
        synchronized(ThreadInfoDao.lock) {
            threadInfoDao.database.readableDatabase.rawQuery(
                "select id from downloadThreadInfoDao where tag = ? and id = ?",
                arrayOf(tag.toString(), id.toString())
            ).use { return it.moveToFirst() }
        }
    }

    companion object {
        @Volatile
        private var instance: DownloadDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadDatabase {
            return instance ?: synchronized(this) {
                instance ?: DownloadDatabase(context).also { instance = it }
            }
        }
    }
}
