/*
 * A deprecated reporting policy in which each constant pairs two fixed flags; for example,
 * REPORT_POLICY_EXPOSURE has click false and exposure true.
 */
package com.lordaren.push.report2;

/**
 * @Description 上报策略枚举
 */
@Deprecated
public enum ReportPolicy {

    @Deprecated
    REPORT_POLICY_NONE(false, false),
    @Deprecated
    REPORT_POLICY_EXPOSURE(false, true),
    @Deprecated
    REPORT_POLICY_CLICK(true, false),
    @Deprecated
    REPORT_POLICY_ALL(true, true);
    /**
     * 表示当前点位是否包含click策略
     */
    public final boolean click;
    /**
     * 表示当前点位是否包含exposure策略
     */
    public final boolean exposure;

    /**
     * Click comes first and exposure second, matching the constants' argument order.
     */
    ReportPolicy(boolean click, boolean exposure) {
        this.click = click;
        this.exposure = exposure;
    }
}
