package com.norratra.ad.core.stat.model

/**
 * ```
 * packageName	                String	应用包名
 * version	                    String	应用版本号
 * adSdk	                        Object[]	应用集成的广告SDK，可不传
 * ```
 */
data class ReportAppBean(
        /**
         * 应用包名
         */
        var packageName: String = "",
        /**
         * 应用版本号
         */
        var version: String = "",
        /**
         * 应用集成的广告SDK，可不传
         */
        var adSdk: List<ReportSdkBean>? = null
) {
    /**
     * adSdk is not included in this text, even when it is set.
     */
    override fun toString(): String =
            "ReportAppBean(packageName='$packageName', version='$version'"
}
