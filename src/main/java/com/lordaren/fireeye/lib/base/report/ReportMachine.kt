/*
 * Routes reports to the network reporter and decides what happens to each report after the
 * attempt: a failure is cached or dropped, and attachment files are deleted. Everything runs
 * through one handler on the reporter thread, which the cache, network reporter and UV reporter
 * share. CollectRecordDataRunnable.canCacheDataNum acts as a budget for caching. Each newly cached
 * failure spends one unit of it, and each successful resend of a cached row gives one back, up to
 * 10. start must run once to begin UV reporting and to resend whatever was cached earlier.
 */
package com.lordaren.fireeye.lib.base.report

import android.os.Handler
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.report.batch.CollectRecordDataRunnable
import com.lordaren.fireeye.lib.base.report.batch.ReportCacheImpl
import com.lordaren.fireeye.lib.base.report.upload.FireEyeNetReporter
import com.lordaren.fireeye.lib.base.report.uv.UVReporter
import com.lordaren.fireeye.lib.base.util.Utils
import com.lordaren.fireeye.lib.base.util.thread.ThreadManager
import org.json.JSONArray

object ReportMachine : IReporter {
    private const val TAG = "ReportMachine"

    private var isStarted = false

    // must be initialized before the reporters that use it
    val handler = Handler(ThreadManager.getReporterThreadLooper())

    internal val reportCache: IReportCache = ReportCacheImpl(handler)

    private val reporterImpl: IReporter = FireEyeNetReporter(handler)

    private val uvReporter = UVReporter(handler)

    /**
     * Reads the attachment array in the shape built by generatePerfAttachData. Any error is logged
     * and swallowed so that cleanup never reaches the callbacks; an error partway through leaves
     * the remaining files in place.
     */
    private fun deleteAttachFiles(reportData: ReportData) {
        try {
            if (reportData.params.has(ReportData.KEY_PERF_ATTACH_FILE)) {
                val attaches: JSONArray = reportData.params.getJSONArray(ReportData.KEY_PERF_ATTACH_FILE)
                if (attaches.length() > 0) {
                    for (index in 0 until attaches.length()) {
                        val attach = attaches.getJSONObject(index)
                        val path = attach.getString("filePath")
                        FireEyeLog.d(TAG, "[deleteAttachFiles] delete '$path'")
                        Utils.deleteFile(path)
                    }
                }
            }
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[deleteAttachFiles] err=", t)
        }
    }

    private fun isStart(): Boolean {
        return isStarted
    }

    fun onUserIdChanged(userid: String?) {
        uvReporter.onUserIdChanged(userid)
    }

    override fun reportNow(reportData: ReportData, callback: IReporter.ReportCallback?): Boolean {
        FireEyeLog.d(TAG, "reportData=$reportData")
        return reporterImpl.reportNow(reportData, object : IReporter.ReportCallback {
            override fun onFailure(errorCode: Int?, errorMsg: String?, dbId: Int, t: Throwable?) {
                if (t != null) {
                    FireEyeLog.e(TAG, "[onFailure] dbId = $dbId, errorCode=$errorCode, errorMsg=$errorMsg", t)
                } else {
                    FireEyeLog.e(TAG, "[onFailure] dbId = $dbId, errorCode=$errorCode, errorMsg=$errorMsg")
                }
                // Only fresh reports (dbId -1) are cached. A failed resend of a cached row is not
                // changed here.
                if (dbId == -1) {
                    // Example: with a budget of 1 the report is cached and the budget drops to 0;
                    // the next fresh failure then has its attachments deleted and the report is
                    // dropped.
                    if (CollectRecordDataRunnable.canCacheDataNum > 0) {
                        reportCache.cacheReportData(reportData)
                        CollectRecordDataRunnable.canCacheDataNum -= 1
                        FireEyeLog.e(TAG, "[onFailure] canCacheDataNum = ${CollectRecordDataRunnable.canCacheDataNum}")
                    } else {
                        deleteAttachFiles(reportData)
                    }
                }
                callback?.onFailure(errorCode, errorMsg, dbId, t)
            }

            override fun onSuccess(dbId: Int) {
                FireEyeLog.i(TAG, "[onSuccess] dbId = $dbId")
                // A successful resend of a cached row updates its status and returns one budget
                // slot, capped at 10: 9 becomes 10, and 10 stays 10.
                if (dbId != -1) {
                    reportCache.updateCacheDataStatus(dbId)
                    if (CollectRecordDataRunnable.canCacheDataNum < 10) {
                        CollectRecordDataRunnable.canCacheDataNum += 1
                        FireEyeLog.i(TAG, "[onSuccess] canCacheDataNum = ${CollectRecordDataRunnable.canCacheDataNum}")
                    }
                }
                // Files are deleted on every success, whether the report was fresh or cached.
                deleteAttachFiles(reportData)
                callback?.onSuccess(dbId)
            }
        })
    }

    /**
     * In the batch variant a failure is neither cached nor cleaned up, so the attachment files
     * stay; only on success are the files of every item deleted.
     */
    override fun reportNow(reportDataList: List<ReportData>, callback: IReporter.ReportCallback?): Boolean {
        return reporterImpl.reportNow(reportDataList, object : IReporter.ReportCallback {
            override fun onFailure(errorCode: Int?, errorMsg: String?, dbId: Int, t: Throwable?) {
                if (t != null) {
                    FireEyeLog.e(TAG, "[onFailure] dbId = $dbId, errorCode=$errorCode, errorMsg=$errorMsg", t)
                } else {
                    FireEyeLog.e(TAG, "[onFailure] dbId = $dbId, errorCode=$errorCode, errorMsg=$errorMsg")
                }
                callback?.onFailure(errorCode, errorMsg, dbId, t)
            }

            override fun onSuccess(dbId: Int) {
                FireEyeLog.i(TAG, "[onSuccess] dbId = $dbId")
                reportDataList.forEach {
                    deleteAttachFiles(it)
                }
                callback?.onSuccess(dbId)
            }
        })
    }

    fun start(enablePluginTypeList: List<String>, inSafeModeList: List<String>) {
        // The lock plus the flag make start idempotent, so any later call, even with different
        // lists, is ignored.
        synchronized(this) {
            if (!isStart()) {
                FireEyeLog.i(TAG, "[start] start report uv and cache data")
                uvReporter.startUVReport(enablePluginTypeList, inSafeModeList)
                // Passes this object as the reporter, so cached data sent through it gets the
                // failure, budget and cleanup handling above.
                reportCache.reportCacheData(this)
                // The flag is set only after both calls return, so if either one throws, a later
                // start tries again.
                isStarted = true
            }
        }
    }
}
