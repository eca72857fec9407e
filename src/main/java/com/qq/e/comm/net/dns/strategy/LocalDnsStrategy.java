/*
 * Installs the DNS hook and, only if that succeeds, loads cached DNS results from the database
 * into memory. shouldSkip always returns false, so every posted run repeats both steps.
 */
package com.qq.e.comm.net.dns.strategy;

import com.qq.e.comm.net.dns.cache.CacheOperator;
import com.qq.e.comm.net.dns.hook.DnsHookInstaller;
import com.qq.e.comm.util.GDTLogger;

import java.util.List;

/**
 * 本地DNS策略
 */
final class LocalDnsStrategy extends DnsStrategy {

    public LocalDnsStrategy(List<String> hosts) {
        super(hosts);
    }

    @Override
    public String getName() {
        return LocalDnsStrategy.class.getSimpleName();
    }

    @Override
    public boolean shouldSkip() {
        return false;
    }

    @Override
    public void execute() {
        // hook失败则直接返回
        boolean isIa64HookSuccess = DnsHookInstaller.install();
        if (!isIa64HookSuccess) {
            GDTLogger.e(getName() + "ia hook failed!");
            return;
        }
        // 先从数据库加载缓存到内存
        GDTLogger.e(getName() + " init memory cache");
        CacheOperator.getInstance().loadFromDb();
    }
}
