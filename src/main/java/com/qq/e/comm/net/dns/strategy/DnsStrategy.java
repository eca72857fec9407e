/*
 * Base type for DNS strategies that holds the host list and the time of the last request.
 * Subclasses call checkInterval from shouldSkip to throttle repeated requests, and set
 * lastRequestTime themselves when a request starts.
 */
package com.qq.e.comm.net.dns.strategy;

import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;

/**
 * DNS策略的基类
 */
public abstract class DnsStrategy {

    // 需要处理的域名列表
    protected List<String> hosts;
    // 上次请求时间
    protected volatile long lastRequestTime;

    public DnsStrategy(List<String> hosts) {
        this.hosts = hosts;
    }

    /**
     * 策略的名字
     */
    public abstract String getName();

    /**
     * 当前策略是否禁止执行
     *
     * @return true为可跳过
     */
    public abstract boolean shouldSkip();

    /**
     * 具体的策略的执行实现
     */
    public abstract void execute() throws Throwable;

    /**
     * 是否在请求间隔内禁止重复请求
     * tip：用于限制短时间重复请求的策略
     *
     * @param sdkConfigKey    获取远端配置的key
     * @param defaultInterval 默认的请求间隔（秒）
     * @return true为可跳过
     */
    public final boolean checkInterval(String sdkConfigKey, int defaultInterval) {
        // The interval is configured in seconds and compared against the uptime clock. For
        // example, 5 s with a request 3000 ms ago gives 3000 < 5000, so the run is skipped. With
        // lastRequestTime still 0, a run passes once uptime exceeds the interval.
        long interval = GDTADManager.getInstance().getSM().getInteger(sdkConfigKey, defaultInterval) * 1000L;
        long currentTime = SystemClock.uptimeMillis();
        if ((currentTime - lastRequestTime) < interval) {
            GDTLogger.i(getName() + " interval is too short");
            return true;
        }
        return false;
    }
}
