package com.qq.e.comm.plugin.util;

public class DeviceInfoUtil {
    public static java.lang.Object getDeviceInfo() { return null; }
}
