/*
 * Keeps a two-level DNS cache: a ConcurrentHashMap that lookups read, backed by CacheDbHelper for
 * persistence. loadFromDb copies saved results into memory only when they are for configured
 * hosts, unexpired and have a reachable IP, and it deletes expired rows from the database. put
 * writes both levels, except when a local-resolution result would replace an HTTP DNS one. remove
 * and clear drop entries from both levels. The helper is built from DnsConfig's context, so
 * DnsConfig.initContext must run before the first getInstance.
 */
package com.qq.e.comm.net.dns.cache;

import android.text.TextUtils;

import com.qq.e.comm.net.dns.config.DnsConfig;
import com.qq.e.comm.net.dns.config.DnsResult;
import com.qq.e.comm.net.dns.hook.InetAddressUtil;
import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheOperator {

    private static final String TAG = "CacheOperator";

    /**
     * Keyed by host name. It is the only level that get reads.
     */
    private final Map<String, DnsResult> memoryCache = new ConcurrentHashMap<>();

    private static volatile CacheOperator instance;

    private final CacheDbHelper dbHelper;

    private CacheOperator() {
        dbHelper = new CacheDbHelper(DnsConfig.getInstance().getContext());
    }

    public static CacheOperator getInstance() {
        if (instance == null) {
            synchronized (CacheOperator.class) {
                if (instance == null) {
                    instance = new CacheOperator();
                }
            }
        }
        return instance;
    }

    public final void loadFromDb() {
        try {
            GDTLogger.i(TAG + " load from db");
            List<DnsResult> caches = dbHelper.queryAll();
            List<String> expireHosts = new ArrayList<>();
            List<String> hosts = DnsConfig.getInstance().getHosts();
            // With no configured hosts, both the memory cache and the database are wiped.
            if (ArrayUtilStub.isNullOrEmpty(hosts)) {
                GDTLogger.e(TAG + "no config hosts, clear all");
                clear();
                return;
            }
            // Skipped rows are null decodes, rows without a host, and hosts no longer configured.
            // They stay in the database, and only expired rows are collected for deletion.
            for (DnsResult cache : caches) {
                if (cache == null) {
                    continue;
                }
                if (TextUtils.isEmpty(cache.host)) {
                    GDTLogger.d(TAG + "host is empty");
                    continue;
                }
                if (!hosts.contains(cache.host)) {
                    GDTLogger.d(TAG + String.format("host %s not confined", cache.host));
                    continue;
                }
                if (cache.isExpired()) {
                    GDTLogger.d(TAG + String.format("host %s is expired", cache.host));
                    expireHosts.add(cache.host);
                    continue;
                }
                // An unexpired entry with no reachable IP is neither loaded nor deleted, so it is
                // checked again on the next load.
                if (InetAddressUtil.anyReachable(cache.ips)) {
                    GDTLogger.i(TAG + String.format("host %s is cached", cache.host));
                    memoryCache.put(cache.host, cache);
                } else {
                    GDTLogger.d(TAG + String.format("host %s not reachable", cache.host));
                }
            }
            String[] hostsArr = expireHosts.toArray(new String[0]);
            if (ArrayUtilStub.isNotNullAndEmpty(hostsArr)) {
                GDTLogger.i(TAG + String.format("have expired  %s cache, delete from db", Arrays.toString(hostsArr)));
                dbHelper.deleteHosts(hostsArr);
            }
        } catch (Throwable t) {
            GDTLogger.e(TAG, t);
        }
    }

    public final void clear() {
        try {
            GDTLogger.i(TAG + "clear");
            memoryCache.clear();
            dbHelper.clearAll();
        } catch (Throwable t) {
            GDTLogger.e(TAG + t.getMessage());
        }
    }

    /**
     * Reads memory only. A host that is only in the database returns null until loadFromDb copies
     * it.
     */
    public final DnsResult get(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return memoryCache.get(host);
    }

    public final void remove(String host) {
        try {
            GDTLogger.i(TAG + "delete host " + host);
            if (TextUtils.isEmpty(host)) {
                return;
            }
            memoryCache.remove(host);
            dbHelper.deleteHost(host);
        } catch (Throwable t) {
            GDTLogger.e(TAG + t.getMessage());
        }
    }

    public final void put(String host, DnsResult dnsResult) {
        if (TextUtils.isEmpty(host) || dnsResult == null) {
            GDTLogger.i(TAG + "host is empty");
            return;
        }
        // A result with no IPs is dropped before either level is written.
        if (ArrayUtilStub.isNullOrEmpty(dnsResult.ips)) {
            //这里容错，不会经过db持久化
            GDTLogger.i(TAG + "host-ips is empty");
            return;
        }
        try {
            DnsResult cached = memoryCache.get(dnsResult.host);
            // from: 1 为本地解析，4 为http dns
            boolean isAddingLocalCache = (1 == dnsResult.from);
            boolean isCachedHttpDns = cached != null && cached.from == 4;
            // Memory is always updated, even in the case below where the database is skipped. For
            // example, if the cached entry has from 4 and the new one has from 1, memory now holds
            // the local result and the database keeps the HTTP DNS row.
            memoryCache.put(host, dnsResult);
            if (isAddingLocalCache && isCachedHttpDns) {
                //如果新增的是本地缓存，且内存中存在HttpDns缓存，不应该使用本地缓存覆盖httpDns缓存;
                GDTLogger.i(TAG + "add cache: from is local & cache is " +
                        "http dns, only update memory");
                return;
            }
            GDTLogger.d(TAG + "add cache: " + " update memory and db");
            dbHelper.insert(dnsResult);
        } catch (Throwable t) {
            GDTLogger.e(TAG + t.getMessage());
        }
    }
}
