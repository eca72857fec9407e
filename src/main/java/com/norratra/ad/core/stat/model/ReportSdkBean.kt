package com.norratra.ad.core.stat.model

/**
 * 上报SDK信息
 *
 * @property name String
 * @property version String
 */
data class ReportSdkBean(
    var name: String = "",
    val version: String = ""
) {
    /**
     * Spells out the same text the data class would generate, so changing the fields means editing
     * this by hand.
     */
    override fun toString(): String {
        return "ReportSdkBean(name='$name', version='$version')"
    }
}
