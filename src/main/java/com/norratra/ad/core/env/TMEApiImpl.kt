/*
 * Builds API and statistics URLs by appending a path to a base host. A non-null
 * UrlBuilder.serverOverride() wins; otherwise AdConfig.env picks the host. Statistics use their
 * own production host but share the test host.
 */
package com.norratra.ad.core.env

import com.norratra.ad.base.proxy.ApiProxy
import com.norratra.ad.sdk.AdConfig
import com.norratra.ad.url.UrlBuilder

/**
 * 环境配置
 */
class TMEApiImpl : ApiProxy {
    override fun buildUrl(path: String): String {
        return (UrlBuilder.serverOverride() ?: when (AdConfig.env) {
            Env.ABROAD_PROD -> "https://api.adplatform.example/"
            Env.ABROAD_TEST -> "https://test.adplatform.example/"
        }) + path
    }

    override fun buildStatUrl(path: String): String {
        return (UrlBuilder.serverOverride() ?: when (AdConfig.env) {
            Env.ABROAD_PROD -> "https://stats.adplatform.example/"
            Env.ABROAD_TEST -> "https://test.adplatform.example/"
        }) + path
    }
}
