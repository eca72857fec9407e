/*
 * Proxiable factory contract that returns a StatReporter for a given LogType; unlike the config
 * proxy, it carries no implementation annotation.
 */
package com.norratra.ad.stat.proxy

import com.norratra.ad.base.proxy.Proxiable
import com.norratra.ad.report.LogType
import com.norratra.ad.report.reporter.StatReporter

interface StatReporterFactoryProxy : Proxiable {
    fun createStatReporter(logType: LogType): StatReporter
}
