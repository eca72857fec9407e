package com.lordaren.push.network

import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Host lookup of the song/CDN HTTP client: the system resolver, with the request's host in the
 * error when nothing resolves.
 */
class NetworkDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val addresses = try {
            Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            throw UnknownHostException("cannot resolve $hostname: ${e.message}")
        }
        if (addresses.isEmpty()) throw UnknownHostException("no address for $hostname")
        return addresses
    }
}
