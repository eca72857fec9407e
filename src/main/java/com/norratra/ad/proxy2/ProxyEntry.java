package com.norratra.ad.proxy2;

/**
 * Where a media URL is read from instead of its own host: the address the local cache proxy
 * serves it under (MediaHttpUrlStreamHandler.entries maps the URL text to one of these).
 */
public final class ProxyEntry {

    public final String proxyUrl;

    public ProxyEntry(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }
}
