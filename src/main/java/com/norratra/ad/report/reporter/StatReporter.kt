package com.norratra.ad.report.reporter

/**
 * A stat reporter made by StatReporterFactoryProxy.createStatReporter for one [com.norratra.ad.report.LogType].
 */
interface StatReporter
