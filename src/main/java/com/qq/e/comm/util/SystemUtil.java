package com.qq.e.comm.util;

public class SystemUtil {
    public static java.lang.String getCPUABI() { return null; }
}
