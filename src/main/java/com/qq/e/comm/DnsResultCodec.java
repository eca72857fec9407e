package com.qq.e.comm;

public class DnsResultCodec {
    public static com.qq.e.comm.net.dns.config.DnsResult decode(byte[] p0) { return null; }
    public static java.lang.String encode(com.qq.e.comm.net.dns.config.DnsResult p0) { return null; }
}
