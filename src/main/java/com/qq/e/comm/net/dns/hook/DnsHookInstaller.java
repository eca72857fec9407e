/*
 * Replaces the map inside the process-wide DNS address cache with a HookedHostMap, so that later
 * host lookups go through that map's get and put. It reaches the map by reflection through three
 * levels: the static cache on the IPv6 address implementation, the cache object inside it, and the
 * map inside that LRU cache. It returns whether the swap succeeded, and it logs and reports an
 * event for the outcome.
 */
package com.qq.e.comm.net.dns.hook;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.qq.e.comm.report.EventReporter;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * Hook系统DNS缓存
 */
public final class DnsHookInstaller {
    /**
     * 安装HOOK
     */
    public static boolean install() {
        // The outcome is reported here and also inside hookAddressCache, so one call to install
        // sends two events.
        boolean success = hookAddressCache();
        GDTLogger.i("ApiHook ApiHook init success? " + success);
        if (success) {
            EventReporter.report(990002L, new Pair[0]);
        } else {
            EventReporter.report(990003L, new Pair[0]);
        }
        return success;
    }

    /**
     * hook系统缓存
     */
    @SuppressLint("DiscouragedPrivateApi")
    private static boolean hookAddressCache() {
        boolean success;
        try {
            GDTLogger.i("ApiHook SDK_INT >=24 ");
            Class<?> inet6AddressImplClass = Class.forName("java.net.Inet6AddressImpl");
            Field addressCacheField = inet6AddressImplClass.getDeclaredField("addressCache");
            addressCacheField.setAccessible(true);
            // The field is static, which is why it is read with a null receiver; each later step
            // uses the object returned by the one before it.
            Object addressCache = addressCacheField.get(null);

            Class<?> addressCacheClass = Class.forName("java.net.AddressCache");
            Field cacheField = addressCacheClass.getDeclaredField("cache");
            cacheField.setAccessible(true);
            Object cache = cacheField.get(addressCache);

            Class<?> basicLruCacheClass = Class.forName("libcore.util.BasicLruCache");
            Field mapField = basicLruCacheClass.getDeclaredField("map");
            mapField.setAccessible(true);
            // This is the map the LRU cache stores its entries in, which makes it the single point
            // where lookups and inserts can be intercepted.
            Object originMap = mapField.get(cache);
            String className = "";
            if (originMap != null) {
                className = originMap.getClass().toString();
            }
            // A plain LinkedHashMap or a null map counts as "not yet hooked"; any other class
            // counts as hooked. This only changes the log line, because the map is replaced either
            // way.
            if (originMap == null || originMap.getClass().equals(LinkedHashMap.class)) {
                GDTLogger.i("ApiHook not been hooked " + className);
            } else {
                GDTLogger.i("ApiHook has been hooked " + className);
            }

            // The new map starts empty, so every entry cached before this point is dropped and
            // those hosts are looked up again.
            mapField.set(cache, new HookedHostMap());
            EventReporter.report(990002L, new Pair[]{Pair.create("hookMN", className)});
            success = true;
        } catch (Throwable e) {
            EventReporter.report(990003L, new Pair[]{Pair.create("hookFR", e.getMessage())});
            GDTLogger.e("ApiHook", e);
            success = false;
        }

        return success;
    }
}
