package com.norratra.ad.callback

/** The address chosen for [domain] by the HTTP-DNS race. */
data class IpResult(val ip: String, val domain: String)
