package com.lordaren.push.http2;

/**
 * How a song request reaches the server: directly, through the DNS proxy, the resua media proxy,
 * or over the app's TCP proxies.
 */
public enum ProxyType {
    NONE_PROXY,
    DNS_PROXY,
    RESUA_PROXY,
    KW_TCP_PROXY,
    FILE_TCP_PROXY
}
