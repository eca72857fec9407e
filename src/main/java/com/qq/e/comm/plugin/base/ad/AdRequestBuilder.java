package com.qq.e.comm.plugin.base.ad;

public class AdRequestBuilder {
    public static java.util.Map<java.lang.String,java.lang.String> buildHeaders(com.qq.e.comm.net.rr.PlainRequest p0, com.qq.e.comm.managers.GDTADManager p1, com.qq.e.comm.plugin.base.ad.model.AdRequestModel p2) { return null; }
}
