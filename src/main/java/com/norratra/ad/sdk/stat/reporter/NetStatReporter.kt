package com.norratra.ad.sdk.stat.reporter

import com.norratra.ad.report.reporter.StatReporter

/**
 * The stat reporter for [com.norratra.ad.report.LogType.NET].
 */
class NetStatReporter : StatReporter
