/*
 * Holds the DNS settings for the whole process: the application context, allowed hosts, TTL in
 * milliseconds and DNS type. DnsService.init writes them, and the cache code reads the context,
 * hosts and TTL.
 */
package com.qq.e.comm.net.dns.config;

import android.content.Context;

import java.util.List;

public class DnsConfig {

    /**
     * Null until DnsService.init stores the list. getHosts returns this same reference, and
     * callers treat null as no hosts configured.
     */
    private List<String> hosts;

    private volatile Context context;

    private static volatile DnsConfig instance;

    //ttl单位为毫秒
    private int ttl = 600;

    private int dnsType;

    private DnsConfig() {

    }

    public static DnsConfig getInstance() {
        if (instance == null) {
            synchronized (DnsConfig.class) {
                if (instance == null) {
                    instance = new DnsConfig();
                }
            }
        }
        return instance;
    }

    public final void initContext(Context context) {
        if (context != null) {
            // Keeps the application context, not the one passed in. A null argument is ignored, so
            // any earlier value stays.
            this.context = context.getApplicationContext();
        }
    }

    public final Context getContext() {
        return context;
    }

    public final void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public final List<String> getHosts() {
        return hosts;
    }

    public final void setDnsType(int dnsType) {
        this.dnsType = dnsType;
    }

    public final void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public final int getTtl() {
        return ttl;
    }
}
