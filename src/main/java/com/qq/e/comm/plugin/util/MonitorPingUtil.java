package com.qq.e.comm.plugin.util;

/**
 * Fires a third-party play/exposure monitor url.
 */
public class MonitorPingUtil {
    public static void ping(String url) {
        PingUtil.ping(url);
    }
}
