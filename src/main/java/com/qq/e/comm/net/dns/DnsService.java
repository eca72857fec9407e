/*
 * Acts as the single entry point for DNS prefetching. It reads remote settings through
 * GDTADManager's getSM(), stores the allowed hosts and TTL in DnsConfig, builds a DnsContext
 * resolver, and answers lookups from CacheOperator's in-memory cache. init must run first, because
 * until it sets the host list, resolve returns null for every host. resolve answers only from the
 * cache. A miss or an expired entry calls preWarm so that a later lookup can hit. A connectivity
 * receiver registered in init schedules a delayed type 2 resolver run after each network change.
 */
package com.qq.e.comm.net.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.dns.config.DnsConfig;
import com.qq.e.comm.net.dns.config.DnsResult;
import com.qq.e.comm.net.dns.cache.CacheOperator;
import com.qq.e.comm.net.dns.strategy.DnsContext;
import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class DnsService {

    private static final String TAG = "DNSService";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile DnsService instance;

    /**
     * Volatile and copied into a local before each use, because init with type 0 can set it to
     * null while other threads read it.
     */
    private volatile DnsContext resolver;
    /**
     * Set to true before any setting is checked, so an init that returns early (type -1, type 0,
     * no hosts) or throws still makes every later call log and return without re-reading the
     * settings.
     */
    private volatile Boolean initialized = false;

    private DnsService() {

    }

    public static DnsService getInstance() {
        if (instance == null) {
            synchronized (DnsService.class) {
                if (instance == null) {
                    instance = new DnsService();
                }
            }
        }
        return instance;
    }

    //参数未使用，始终以http dns类型(4)预热
    public final void preWarm(int result) {
        DnsContext dnsResolver = resolver;
        if (dnsResolver != null) {
            dnsResolver.execute(4);
        }
    }

    /**
     * Synchronized together with the initialized flag, so the body runs at most once even when
     * several threads call at the same time.
     */
    public final synchronized void init(Context context) {

        try {
            if (initialized) {
                GDTLogger.i(TAG + " have initialized");
                return;
            }
            GDTLogger.i(TAG + " init");
            initialized = true;
            // The context is stored first because CacheOperator's constructor builds its
            // CacheDbHelper from DnsConfig's context.
            DnsConfig.getInstance().initContext(context);
            long begin = SystemClock.uptimeMillis();
            // -1 is the default when the setting is absent, and it leaves the feature off without
            // touching the cache or the resolver.
            int dnsType = GDTADManager.getInstance().getSM().getInteger("configDnsType", -1);
            if (dnsType == -1) {
                GDTLogger.i(TAG + " not support");
                return;
            }
            // Type 0 turns the feature off: it wipes the memory and database cache, shuts down any
            // resolver and drops the reference to it.
            if (dnsType == 0) {
                GDTLogger.i(TAG + " close dns opt and clear cache");
                GDTLogger.i(TAG + " clear called");
                CacheOperator.getInstance().clear();
                DnsContext dnsResolver = resolver;
                if (dnsResolver != null) {
                    dnsResolver.shutdown();
                    resolver = null;
                }
                return;
            }
            GDTLogger.i(TAG + " config type is " + dnsType);
            DnsConfig.getInstance().setDnsType(dnsType);
            String hostConf = GDTADManager.getInstance().getSM().getString("configDnsHost");
            if (StringUtil.isEmpty(hostConf)) {
                GDTLogger.i(TAG + " no host configured");
                GDTLogger.i(TAG + " close dns opt because no host config");
                return;
            }
            // The split does no trimming, so "a.com, b.com" stores " b.com", which resolve's exact
            // contains check will not match. A value of only commas, such as ",,", splits to an
            // empty array and is caught below.
            String[] hosts = hostConf.split(",");
            if (ArrayUtilStub.isNullOrEmpty(hosts)) {
                GDTLogger.i(TAG + "host configured, but split empty");
                GDTLogger.i(TAG + " close dns opt because no host config");
                return;
            }
            List<String> hostList = Arrays.asList(hosts);
            DnsConfig.getInstance().setHosts(hostList);
            // The setting is in seconds and is stored in milliseconds. The default 600 becomes
            // 600000.
            DnsConfig.getInstance().setTtl(GDTADManager.getInstance().getSM().getInteger("configHttpDnsTtl", 600) * 1000);
            if (resolver == null) {
                resolver = new DnsContext(dnsType, DnsConfig.getInstance().getHosts());
            }
            // Runs only after hosts and TTL are stored in DnsConfig, so the resolver starts with
            // the final configuration.
            resolver.executeAll();
            try {
                // The default is 1, which registers the listener. Only 0 turns it off.
                int registerBroadcast = GDTADManager.getInstance().getSM().getInteger("configDnsEnableListenNetwork", 1);
                if (registerBroadcast == 0) {
                    GDTLogger.i(TAG + "registerBroadcast switch off");
                } else {
                    // Registered on the application context so that the receiver is not tied to
                    // the lifetime of the context passed in.
                    context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            GDTLogger.i("network changed!");
                            try {
                                int enablePreWarm = GDTADManager.getInstance().getSM().getInteger("enableNetworkChangePreWarmDns", 1);
                                if (enablePreWarm == 1) {
                                    DnsContext dnsResolver = resolver;
                                    if (dnsResolver != null) {
                                        // Waits 1000 ms before running type 2, and only while the
                                        // resolver still exists and enableNetworkChangePreWarmDns
                                        // is 1, its default.
                                        dnsResolver.executeDelayed(2, 1000L);
                                    }
                                }
                            } catch (Throwable e) {
                                GDTLogger.e(TAG, e);
                            }
                        }
                    }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            } catch (Throwable e) {
                GDTLogger.e(TAG, e);
            }
            long end = SystemClock.uptimeMillis();
            GDTLogger.i(TAG + " init end cost " + (end - begin));
        } catch (Throwable t) {
            // Any failure is only logged, and initialized stays true.
            GDTLogger.e(TAG + t.getMessage());
        }
    }

    /**
     * Returns the cached IPs for a configured host, or null when the host is empty, not
     * configured, not cached, or the lookup throws.
     */
    public final String[] resolve(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        List<String> hosts = DnsConfig.getInstance().getHosts();
        // Only exact matches in the configured list are served. Any other host returns null
        // without touching the cache or the resolver.
        if (!ArrayUtilStub.isNotNullAndEmpty(hosts) || !hosts.contains(host)) {
            GDTLogger.d(TAG + " not support prefetch host: " + host);
            return null;
        }
        try {
            GDTLogger.d(TAG + " lookup by host = " + host);
            DnsResult result = CacheOperator.getInstance().get(host);
            if (result != null) {
                String[] ips = result.ips;
                GDTLogger.i(TAG + String.format(" lookup %s result is %s", host, result.toString()));
                GDTLogger.i(TAG + " currentTime = " + SystemClock.elapsedRealtime());
                // An expired entry is still returned this one time. Its IPs go back to the caller
                // while the entry is removed from memory and the database, and a type 4 refresh is
                // requested. The next call then misses until the resolver stores a new result.
                if (result.isExpired()) {
                    GDTLogger.i(TAG + " lookup hava cache but expired, http dns request!");
                    preWarm(4);//立即预热http解析
                    CacheOperator.getInstance().remove(host);
                } else {
                    GDTLogger.i(TAG + " lookup cache hit");
                }
                return ips;
            } else {
                GDTLogger.d(TAG + " lookup hava no cache, http dns request!");
                preWarm(4);//立即请求不会拿到ip,仅预热
                GDTLogger.i(TAG + " lookup no cache hit");
            }
        } catch (Throwable t) {
            GDTLogger.e(TAG, t);
        }
        return null;
    }
}
