package com.qq.e.comm.plugin.base.ad.dynamic.click;

public class ClickInfoConverter {
    public static java.lang.String toJson(com.qq.e.comm.plugin.base.ad.dynamic.click.ClickInfo p0) { return null; }
}
