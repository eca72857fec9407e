/*
 * Builds the remote-config fetch URL, choosing the base host the same way as the API URLs
 * (override first, then environment).
 */
package com.norratra.ad.core.proxy.impl

import com.norratra.ad.base.config.ConfigRequestProxy
import com.norratra.ad.core.env.Env
import com.norratra.ad.sdk.AdConfig
import com.norratra.ad.url.UrlBuilder

class ConfigRequestProxyImpl : ConfigRequestProxy {

    override fun getFetchConfigUrl(version: String): String {
        // An empty version is sent as 0, so "" becomes "sdk/config?version=0".
        val path = "sdk/config?version=${version.ifEmpty { "0" }}"
        return (UrlBuilder.serverOverride() ?: when (AdConfig.env) {
            Env.ABROAD_PROD -> "https://api.adplatform.example/"
            Env.ABROAD_TEST -> "https://test.adplatform.example/"
        }) + path
    }
}
