package com.qq.e.comm.plugin.util;

import java.util.List;

/**
 * Sends each of a list of report urls (e.g. all exposure urls of an ad) with PingUtil.
 */
public class BatchUrlReporter {
    public static void report(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            PingUtil.ping(url);
        }
    }
}
