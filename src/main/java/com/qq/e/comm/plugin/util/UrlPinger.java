package com.qq.e.comm.plugin.util;

/**
 * Fires a report url (a GET whose answer is not read).
 */
public class UrlPinger {
    public static void ping(String url) {
        PingUtil.ping(url);
    }
}
