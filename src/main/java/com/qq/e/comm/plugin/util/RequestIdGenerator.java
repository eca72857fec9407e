package com.qq.e.comm.plugin.util;

import com.qq.e.comm.util.Md5Util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of ad requests: unique in the process (md5 of app, placement, device, time and a counter).
 */
public class RequestIdGenerator {
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String generate(String appId, String posId, String deviceId) {
        return Md5Util.encode(appId + "|" + posId + "|" + deviceId + "|" + System.currentTimeMillis() + "|"
                + COUNTER.incrementAndGet());
    }
}
