package com.qq.e.comm.plugin.base.ad.dynamic.click;

/**
 * Turns a ClickInfo into the JSON text the dynamic page reads.
 */
public class ClickInfoConverter {

    /** "" for a null info. */
    public static String toJson(ClickInfo info) {
        return info == null ? "" : info.toJson().toString();
    }
}
