/*
 * Stores report data, replays it through an IReporter, and updates its status by dbId.
 */
package com.lordaren.fireeye.lib.base.report

internal interface IReportCache {
    fun cacheReportData(reportData: ReportData)
    fun reportCacheData(reporter: IReporter)
    fun updateCacheDataStatus(dbId: Int)
}
