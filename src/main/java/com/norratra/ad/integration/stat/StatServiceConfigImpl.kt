/*
 * Gives the stat service its report URL by asking AdConfig for a server URL.
 */
package com.norratra.ad.integration.stat

import com.norratra.ad.core.AdConfig
import com.norratra.ad.stat.StatServiceConfigProxy

class StatServiceConfigImpl : StatServiceConfigProxy {
    override fun getReportUrl(): String {
        return AdConfig.getServerUrl("")
    }
}
