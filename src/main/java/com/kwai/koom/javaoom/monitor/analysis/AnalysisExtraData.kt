package com.kwai.koom.javaoom.monitor.analysis

/**
 * Context of a heap analysis written into its JSON report.
 */
class AnalysisExtraData {
    var reason: String? = null
    var usageSeconds: String? = null
    var currentPage: String? = null
}
