/*
 * Warms the system resolver by looking up every configured host through InetAddress, logging only
 * how long each lookup took. shouldSkip throttles runs with a 2-second default interval, and
 * lastRequestTime is set before the loop starts.
 */
package com.qq.e.comm.net.dns.strategy;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.net.InetAddress;
import java.util.List;

/**
 * 预热dns解析策略
 */
public final class PreWarmDnsStrategy extends DnsStrategy {

    public PreWarmDnsStrategy(List<String> hosts) {
        super(hosts);
    }

    @Override
    public String getName() {
        return PreWarmDnsStrategy.class.getSimpleName();
    }

    @Override
    public boolean shouldSkip() {
        return checkInterval("configDnsPreWarmInterval", 2);
    }

    @Override
    public void execute() {
        if (ArrayUtilStub.isNullOrEmpty(hosts)) {
            GDTLogger.i(getName() + "hosts is empty ");
            return;
        }
        GDTLogger.i(getName() + " request!");
        // Set before the lookups, so the interval counts from the start of a slow loop.
        lastRequestTime = SystemClock.uptimeMillis();
        for (int i = 0; i < hosts.size(); i++) {
            // Each host has its own try, so an unresolvable host only skips that host and the loop
            // continues.
            try {
                String host = hosts.get(i);
                if (TextUtils.isEmpty(host)) {
                    GDTLogger.i(getName() + " host is empty " + host);
                    continue;
                }
                long start = SystemClock.uptimeMillis();
                // getAllByName blocks on the system resolver, and its result is only used to log
                // the elapsed time.
                InetAddress[] addressArr = InetAddress.getAllByName(host);
                if (addressArr != null && addressArr.length > 0) {
                    GDTLogger.d(getName() + " parse " + host + " cost "
                            + (SystemClock.uptimeMillis() - start));
                }
            } catch (Throwable t) {
                GDTLogger.e(getName(), t);
            }
        }
    }
}
