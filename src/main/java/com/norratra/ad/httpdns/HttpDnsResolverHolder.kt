/*
 * Holds the one shared HttpDnsResolver, built on first access.
 */
package com.norratra.ad.httpdns

object HttpDnsResolverHolder {
    val resolver = HttpDnsResolver()
}
