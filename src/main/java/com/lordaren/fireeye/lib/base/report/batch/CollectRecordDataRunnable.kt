package com.lordaren.fireeye.lib.base.report.batch

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.Global
import com.lordaren.fireeye.lib.base.db.table.ReportDataTable
import com.lordaren.fireeye.lib.base.report.IReporter
import com.lordaren.fireeye.lib.base.report.ReportData

/**
 * Reads the cached reports of this process and sends them again, one by one, through the
 * reporter (whose callbacks update the rows).
 */
class CollectRecordDataRunnable(private val reporter: IReporter) : Runnable {

    override fun run() {
        val rows = Global.dbHelper?.dbHandler?.search(ReportDataTable.forQuery(Global.comInfo.processName ?: "")) {
        } as? List<*> ?: return
        FireEyeLog.i(TAG, "[run] cached reports: ${rows.size}")
        for (row in rows) {
            val data = row as? ReportData ?: continue
            reporter.reportNow(data, null)
        }
    }

    companion object {
        private const val TAG = "CollectRecordData"

        /**
         * How many more failed reports may still be cached (ReportMachine spends and returns it,
         * at most 10).
         */
        @JvmStatic
        @Volatile
        var canCacheDataNum = 10
    }
}
