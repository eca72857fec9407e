package com.norratra.ad.device

import com.norratra.ad.util.NetworkUtils2

/**
 * Network values of the ad requests' phone info: field 2 (network type) and field 3 (operator).
 */
object PageUtils {

    /** The network type value (wifi, 4G ...) as NetworkUtils2 codes it. */
    @JvmStatic
    fun getPageIndex(): Int = NetworkUtils2.getNetworkTypeValue()

    /** The mobile operator code as NetworkUtils2 codes it. */
    @JvmStatic
    fun getPageCount(): Int = NetworkUtils2.getOperatorType()
}
