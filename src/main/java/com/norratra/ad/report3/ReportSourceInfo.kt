package com.norratra.ad.report3

/** Page item and order info of the page a report comes from. */
data class ReportSourceInfo(val pageItem: String?, val orderInfo: String?)
