/*
 * Maps each LogType to a reporter: NET to a network reporter, FILE to a file reporter.
 */
package com.norratra.ad.core.proxy.impl

import com.norratra.ad.report.LogType
import com.norratra.ad.sdk.stat.reporter.FileStatReporter
import com.norratra.ad.sdk.stat.reporter.NetStatReporter
import com.norratra.ad.report.reporter.StatReporter
import com.norratra.ad.stat.proxy.StatReporterFactoryProxy

/**
 * 提供上报方式的实现
 *
 */
class StatReporterFactoryImpl : StatReporterFactoryProxy {

    override fun createStatReporter(logType: LogType): StatReporter {
        // The when has no else branch, so a new LogType value will not compile until a branch is
        // added here.
        return when (logType) {
            LogType.NET -> NetStatReporter()
            LogType.FILE -> FileStatReporter()
        }
    }
}
