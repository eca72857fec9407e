package com.qq.e.comm.plugin.util;

public class CharsetUtil {
    public static final com.qq.e.comm.net.rr.Request DEFAULT_CHARSET = null;
}
