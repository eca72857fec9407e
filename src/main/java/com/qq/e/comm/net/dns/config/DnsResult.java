/*
 * Holds one serializable result for a host: its resolved IPs, the source type, the TTL, and an
 * absolute expiry time computed when create is called.
 */
package com.qq.e.comm.net.dns.config;

import java.io.Serializable;
import java.util.Arrays;

public final class DnsResult implements Serializable {

    public String[] ips;

    public int from;//service 数据源类型

    /**
     * Transient, so it is left out of serialized forms. CacheDbHelper restores it from the row key
     * after decoding.
     */
    public transient String host;

    private int ttl;

    /**
     * Absolute expiry time in milliseconds, set once in create and never moved later.
     */
    private long expiredTime;

    private String ext = "";

    public static DnsResult create(String host, String[] ips, int ttl, int from) {
        DnsResult result = new DnsResult();
        result.host = host;
        result.ttl = ttl;
        // ttl is in milliseconds on the wall clock (currentTimeMillis), which survives reboots.
        // Example: ttl 600000 at currentTimeMillis 5000 expires at 605000.
        result.expiredTime = System.currentTimeMillis() + ttl;
        result.ips = ips;
        result.from = from;
        return result;
    }

    @Override
    public final String toString() {
        return "DNSResult{" +
                "host= " + host +
                "; ips= " + Arrays.toString(ips) +
                "; code= " + 0 +
                "; from= " + from +
                "; ttl= " + ttl +
                "; expiredTime= " + expiredTime +
                "; ext= " + ext +
                '}';
    }

    /**
     * A strict comparison: at exactly expiredTime the result still counts as fresh.
     */
    public final boolean isExpired() {
        return System.currentTimeMillis() > expiredTime;
    }
}
