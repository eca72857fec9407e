package com.lordaren.fireeye.crash.crashmodule.anr;

import com.lordaren.fireeye.crash.crashmodule.CrashDetailBean;

/**
 * anr过滤器
 */
public interface IANRFilter {
    /**
     * 筛选需要上报的堆栈
     */
    boolean needFilter(CrashDetailBean crashDetailBean);
}
