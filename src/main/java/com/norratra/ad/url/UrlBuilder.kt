/*
 * Builds the ad, report and path-based endpoint URLs. A non-blank system property named by
 * SERVER_SETTING replaces the scheme and host in all three. Otherwise the host comes from
 * HostRegistry or the TmeConfigManager domain config, with https. Non-empty paths in
 * TmeConfigManager.domainConfig take priority over the fixed defaults.
 */
package com.norratra.ad.url

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.log2.CoreLog

object UrlBuilder {

    /**
     * Setting: base URL of the ad server (e.g. "http://127.0.0.1:8080/"), read from the system
     * property "norratra.ad.server". When set, every ad, report and config URL goes to it instead of
     * the configured domains.
     */
    const val SERVER_SETTING = "norratra.ad.server"

    /**
     * Ensures a trailing slash, so host:8080 becomes host:8080/; a blank or unset property gives
     * null. The property is read anew on every call.
     */
    @JvmStatic
    fun serverOverride(): String? =
        System.getProperty(SERVER_SETTING)?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" }

    @JvmStatic
    fun buildAdUrl(isPb: Boolean, isCompress: Boolean): String {
        CoreLog.d(
            "config",
            "platform: partner url = gateway.adservice.example/maproxy/getAd "
        )
        return StringBuilder(serverOverride()?.removeSuffix("/") ?: "https://").apply {
            if (serverOverride() == null) append(
                HostRegistry.getHost(
                    HostRegistry.HostType.TMEAD
                )
            )

            if (isPb) {
                if (isCompress) {
                    // A configured path is used only when it is non-null and non-empty, and it
                    // gets a leading slash.
                    val config = TmeConfigManager
                    append(
                        if (config.domainConfig?.maPathGetPbCompressAd?.let { it.isNotEmpty() } == true) "/${config.domainConfig?.maPathGetPbCompressAd}" else "/maproxy/getPbCompressAd"
                    )
                } else {
                    val config = TmeConfigManager
                    append(
                        if (config.domainConfig?.maPathGetPbAd?.let { it.isNotEmpty() } == true) "/${config.domainConfig?.maPathGetPbAd}" else "/maproxy/getPbAd"
                    )
                }
            } else {
                val config = TmeConfigManager
                append(
                    if (config.domainConfig?.maPathGetAd?.let { it.isNotEmpty() } == true) "/${config.domainConfig?.maPathGetAd}" else "/maproxy/getAd"
                )
            }

        }.toString()
    }

    @JvmStatic
    fun buildReportUrl(isBatch: Boolean = false, isAction: Boolean = false): String {
        val config = TmeConfigManager
        val sb = StringBuilder(serverOverride()?.removeSuffix("/") ?: "https://").apply {
            if (serverOverride() == null) append(
                HostRegistry.getHost(
                    HostRegistry.HostType.TMEAD
                )
            )

            // isAction matters only for non-batch reports when maReportByPb is set. The batch
            // non-pb path and the plain action path are fixed and need no config lookup.
            if (isBatch) {
                if (config.maReportByPb) {
                    append(
                        if (config.domainConfig?.maPathReportBatchPb?.let { it.isNotEmpty() } == true) "/${config.domainConfig?.maPathReportBatchPb}" else "/mareportbatch/reportBatchPb"
                    )
                } else {
                    append("/mareportbatch/reportBatch")
                }
            } else {
                val userAction = config
                if (userAction.maReportByPb) {
                    if (isAction) {
                        append("/mareportbatch/actionPb")
                    } else {
                        append(
                            if (config.domainConfig?.maPathReportPb?.let { it.isNotEmpty() } == true) "/${config.domainConfig?.maPathReportPb}" else "/mareportbatch/reportPb"
                        )
                    }
                } else {
                    append("/mareport/action")
                }
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun buildUrlForPath(path: String): String {
        // The override already ends with a slash, so path must not start with one; this matches
        // the slash-terminated domains below.
        serverOverride()?.let { return "$it$path" }
        // RELEASE uses tmeDomain and TEST uses tmeDomainTest, each falling back to a fixed host
        // when null or empty.
        when (TmeAdSdk.environment) {
            RunMode.RELEASE -> {
                val testReport = TmeConfigManager
                val url =
                    if (!testReport.domainConfig?.tmeDomain.isNullOrEmpty()) {
                        "https://${testReport.domainConfig?.tmeDomain}/"
                    } else {
                        "https://ad.adservice.example/"
                    }
                return "$url$path"
            }
            RunMode.TEST ->  {
                val userAction = TmeConfigManager
                val url =
                    if (!userAction.domainConfig?.tmeDomainTest.isNullOrEmpty()) {
                        "https://${userAction.domainConfig?.tmeDomainTest}/"
                    } else {
                        "https://adtest.adservice.example/"
                    }
                return "$url$path"
            }
        }
    }
}
