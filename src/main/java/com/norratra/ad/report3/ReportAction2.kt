package com.norratra.ad.report3

/**中台上报事件类型 */
class ReportAction2(val action: String)
