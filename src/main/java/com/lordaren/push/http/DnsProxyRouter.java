/*
 * Maps four fixed gateway host names to a route whose address is read from a stored preference,
 * and returns null for every other host.
 */
package com.lordaren.push.http;

import com.lordaren.push.audio2.FlutterPrefs;

import java.util.HashMap;

public final class DnsProxyRouter {
    public static DnsProxyRouter instance = new DnsProxyRouter();

    public HashMap<String, Route> routes = new HashMap<>();

    public static class Route {
        public String address;
        public boolean secure;
        public String token;

        public Route(String address, boolean secure, String token) {
            this.address = address;
            this.secure = secure;
            this.token = token;
        }
    }

    public static DnsProxyRouter getInstance() {
        return instance;
    }

    /**
     * Returns a plain, non-secure route with no token; a failure while reading the preference is
     * swallowed, so the caller sees null exactly as for an unmatched host.
     */
    public Route resolveDnsProxy(String host) {
        try {
            if ("songtext.example".equals(host) || "staging-gateway.example".equals(host) || "preview-gateway.example".equals(host) || "gateway.example".equals(host)) {
                String ip = FlutterPrefs.getString("dnsproxy_server", "203.0.113.10");
                return new Route(ip, false, null);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
