package com.qq.e.comm.plugin.util;

public class CommonUtil {
    public static java.lang.String getOverrideRewardJson() { return null; }
}
