/*
 * Converts hours to milliseconds; for example, 2 hours gives 7,200,000.
 */
package com.qq.e.comm.plugin.util;

/**
 * <h1>时间工具类</h1>
 */
public class TimeUtil {

    /**
     * 将小时数转换为毫秒数
     */
    public static long hoursToMillis(int hours) {
        return hours * 3600 * 1000L;
    }
}
