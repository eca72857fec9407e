package com.lordaren.fireeye.lib.base.report.batch

import android.os.Handler
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.db.table.ReportDataTable
import com.lordaren.fireeye.lib.base.report.IReportCache
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData

/**
 * Keeps failed reports in the FireEye database and resends them when the machine starts. All
 * work runs on the reporter thread.
 */
internal class ReportCacheImpl(private val handler: Handler) : IReportCache {

    override fun cacheReportData(reportData: ReportData) {
        handler.post {
            val id = Global.dbHelper?.dbHandler?.insert(
                ReportDataTable.forInsert(Global.comInfo.processName ?: "", reportData)
            ) { -1L } ?: -1L
            FireEyeLog.i(TAG, "[cacheReportData] id=$id")
            if (id >= 0) {
                reportData.dbId = id.toInt()
            }
        }
    }

    override fun reportCacheData(reporter: IReporter) {
        handler.post(CollectRecordDataRunnable(reporter))
    }

    override fun updateCacheDataStatus(dbId: Int) {
        handler.post {
            val count = Global.dbHelper?.dbHandler?.delete(
                ReportDataTable.getTableName(), "_id=?", arrayOf(dbId.toString())
            ) ?: 0
            FireEyeLog.i(TAG, "[updateCacheDataStatus] dbId=$dbId, deleted=$count")
        }
    }

    companion object {
        private const val TAG = "ReportCacheImpl"
    }
}
