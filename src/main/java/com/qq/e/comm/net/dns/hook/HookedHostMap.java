/*
 * Stands in for the system address-cache map: get answers lookups from DnsService first, and put
 * copies system answers for configured hosts into CacheOperator. The constructor looks up the
 * private key and entry members by reflection once and stores them in fields. Each later get or
 * put goes through those fields. When a lookup yields no usable entry, the call falls back to the
 * plain LinkedHashMap behaviour. get stamps lastRequestTime on that fallback path, and put reads
 * it to log how long the system lookup took.
 */
package com.qq.e.comm.net.dns.hook;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.net.dns.DnsService;
import com.qq.e.comm.net.dns.config.DnsConfig;
import com.qq.e.comm.net.dns.config.DnsResult;
import com.qq.e.comm.net.dns.cache.CacheOperator;
import com.qq.e.comm.report.EventReporter;
import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class HookedHostMap extends LinkedHashMap {
    /**
     * Uptime in milliseconds at the end of the last get that fell back to the plain map. A later
     * put uses it to compute the cost of the system lookup.
     */
    private long lastRequestTime;
    /**
     * Holds either a one-argument (value) or a two-argument (value, expiry) entry constructor,
     * whichever was found. get picks how to call it by counting its parameters.
     */
    private Constructor<?> entryConstructor;
    private Field hostNameField;
    private Field entryValueField;
    private Field expiryNanosField;

    public HookedHostMap() {
        super();
        try {
            // If this lookup fails, hostNameField stays null, and get and put then cast the key
            // itself to String.
            Class<?> cacheKeyClass = Class.forName("java.net.AddressCache$AddressCacheKey");
            Field hostName = cacheKeyClass.getDeclaredField("mHostname");
            hostName.setAccessible(true);
            hostNameField = hostName;
        } catch (Throwable e) {
            GDTLogger.e("ApiHook-HookedHashMap ", e);
        }

        Class<?> entryClass = null;
        try {
            entryClass = Class.forName("java.net.AddressCache$AddressCacheEntry");
            Field entryValue = entryClass.getDeclaredField("value");
            entryValue.setAccessible(true);
            entryValueField = entryValue;

            Field expiryNanos = entryClass.getDeclaredField("expiryNanos");
            expiryNanos.setAccessible(true);
            expiryNanosField = expiryNanos;

            // expiryNanos is looked up before this constructor, so if it is missing the catch also
            // skips this one-argument constructor.
            Constructor<?> constructor = entryClass.getDeclaredConstructor(Object.class);
            constructor.setAccessible(true);
            entryConstructor = constructor;

        } catch (Throwable e) {
            GDTLogger.e("ApiHook-HookedHashMap ", e);
            //尝试其他构造函数
            try {
                // If the first block failed before setting entryClass, entryClass is null here,
                // and this lookup throws and is logged.
                Constructor<?> constructor = entryClass.getDeclaredConstructor(Object.class, long.class);
                constructor.setAccessible(true);
                entryConstructor = constructor;
            } catch (Throwable e1) {
                GDTLogger.e("ApiHook-HookedHashMap ", e1);
            }
        }

        // Sends "1" or "0" for each reflective member, which shows which ones were resolved on
        // this device.
        EventReporter.report(990004L, new Pair[]{
            Pair.create("mapHookHostName", hostNameField != null ? "1" : "0"),
            Pair.create("mapHookEntryValue", entryValueField != null ? "1" : "0"),
            Pair.create("mapHookExpiryNanos", expiryNanosField != null ? "1" : "0"),
            Pair.create("mapHookCacheEntry", entryConstructor != null ? "1" : "0")});
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public Object get(Object key) {
        GDTLogger.d("ApiHook-HookedHashMap get key = " + key);
        try {
            // With no key field the key must already be a host String; otherwise the
            // ClassCastException is caught below and the plain map answers.
            String host = (String) (hostNameField != null ? hostNameField.get(key) : key);
            GDTLogger.d("ApiHook-HookedHashMap get host = " + host);
            // Nothing is cached on the fallback path: the entry built below is returned but never
            // stored in this map.
            String[] ips = DnsService.getInstance().resolve(host);
            if (ArrayUtilStub.isNotNullAndEmpty(ips)) {
                InetAddress[] inetAddresses = InetAddressUtil.resolveAddresses(host, ips);
                if (ArrayUtilStub.isNotNullAndEmpty(inetAddresses)) {
                    Object entry;
                    // A null entryConstructor throws here, and the catch falls back to the plain
                    // map.
                    if (entryConstructor.getParameterTypes().length == 1) {
                        entry = entryConstructor.newInstance(new Object[]{inetAddresses});
                    } else {
                        // With the two-argument constructor, Long.MAX_VALUE is passed as the
                        // expiry, so the entry does not expire.
                        entry = entryConstructor.newInstance(inetAddresses, Long.MAX_VALUE);
                    }

                    if (expiryNanosField != null) {
                        // Setting the expiry field also keeps the entry from expiring when the
                        // one-argument constructor was used.
                        expiryNanosField.set(entry, Long.MAX_VALUE);
                        GDTLogger.i("ApiHook-HookedHashMap host hit cache: " + host);
                    }

                    EventReporter.report(990000L, new Pair[]{Pair.create("host", host)});
                    return entry;
                } else {
                    EventReporter.report(990001L, new Pair[]{Pair.create("host", host)});
                    GDTLogger.i("ApiHook-HookedHashMap host not hit cache，start httpDNS ");
                    // Warm-up runs only when DnsService gave IPs but none became a valid
                    // InetAddress; an empty IP result falls through without it.
                    DnsService.getInstance().preWarm(4);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("ApiHook-HookedHashMap " + e);
        }
        // Not set when an entry was returned above, so put measures cost only from the last lookup
        // that fell back.
        lastRequestTime = SystemClock.uptimeMillis();

        // 兼容DNS解析失败降级
        return super.get(key);
    }

    @Override
    public Object put(Object key, Object value) {
        try {
            // Same key-to-host rule as in get.
            String host = (String) (hostNameField != null ? hostNameField.get(key) : key);
            GDTLogger.d("ApiHook-HookedHashMap put host is " + host);
            List<String> prefetchHosts = DnsConfig.getInstance().getHosts();
            // Only hosts listed in DnsConfig are copied into CacheOperator; every other host is
            // stored in the plain map as usual.
            if (TextUtils.isEmpty(host) || ArrayUtilStub.isNullOrEmpty(prefetchHosts)
                    || !prefetchHosts.contains(host)) {
                GDTLogger.d("ApiHook-HookedHashMap put not support prefetch host: " + host);
                return super.put(key, value);
            }

            // With no value field this throws, the catch logs it, and the pair is still stored by
            // the last line.
            Object entryValue = entryValueField.get(value);
            if (!(entryValue instanceof InetAddress[])) {
                return super.put(key, value);
            }
            InetAddress[] addresses = (InetAddress[]) entryValue;
            // If no get has fallen back yet, lastRequestTime is 0 and the cost is the whole
            // uptime.
            long cost = SystemClock.uptimeMillis() - lastRequestTime;
            String[] ips = InetAddressUtil.toIpStrings(addresses);
            GDTLogger.d("ApiHook-HookedHashMap put " + host + " ===> "
                    + Arrays.toString(ips) + ", cost: " + cost + "ms");

            if (ArrayUtilStub.isNotNullAndEmpty(ips)) {
                // The system's answer is saved in CacheOperator with the configured TTL, so later
                // calls to DnsService can serve this host. The final argument is 1.
                DnsResult result = DnsResult.create(host, ips, DnsConfig.getInstance().getTtl(), 1);
                CacheOperator.getInstance().put(host, result);
            }

        } catch (Throwable thr) {
            GDTLogger.e("ApiHook-HookedHashMap update system dns cache failed", thr);
        }
        // Reached on success and after a caught failure, so the system value is always stored in
        // the map.
        return super.put(key, value);
    }

}
