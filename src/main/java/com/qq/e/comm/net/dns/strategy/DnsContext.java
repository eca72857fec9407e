/*
 * Owns a set of DNS strategies chosen by bit flags and runs them on one dedicated background
 * thread. The constructor maps bits 1, 2 and 4 of featureFlag to the local, pre-warm and remote
 * HTTP strategies, keyed by the same bit value. execute, executeDelayed and executeAll post runs
 * to the thread's Handler, where each strategy first checks shouldSkip. All runs share one looper,
 * so they execute one at a time in posting order. The pre-warm strategy reschedules itself after
 * each run through schedulePreWarm.
 */
package com.qq.e.comm.net.dns.strategy;

import android.os.Handler;
import android.os.HandlerThread;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DnsContext {

    /**
     * Keyed by the strategy's flag bit (1, 2 or 4). It is null when the constructor got no hosts,
     * which the execute methods check for.
     */
    private final Map<Integer, DnsStrategy> strategies;
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    public DnsContext(int featureFlag, List<String> hosts) {
        // The thread is started even when no strategy is created.
        handlerThread = new HandlerThread("AmsDnsTaskThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        if (ArrayUtilStub.isNullOrEmpty(hosts)) {
            strategies = null;
        } else {
            // All strategies share this one copy, so later changes to the caller's list do not
            // reach them.
            ArrayList<String> hostList = new ArrayList<>(hosts);
            strategies = new ConcurrentHashMap<>();
            // For example, featureFlag 5 (binary 101) creates the local and remote strategies but
            // not pre-warm.
            if ((featureFlag & 1) == 1) {
                //parse from sys, or cache from db.
                strategies.put(1, new LocalDnsStrategy(hostList));
            }
            if ((featureFlag & 2) == 2) {
                //warm up sys.
                strategies.put(2, new PreWarmDnsStrategy(hostList));
            }
            if ((featureFlag & 4) == 4) {
                //parse from remote,
                strategies.put(4, new AmsHttpDnsStrategy(hostList));
            }
        }
    }

    /**
     * Pending runs, including a scheduled pre-warm, are removed before the thread quits. With
     * handler set to null, later executeDelayed calls post nothing.
     */
    public void shutdown() {
        try {
            if (handlerThread != null && handler != null) {
                try {
                    handler.removeCallbacksAndMessages(null);
                    handlerThread.quitSafely();
                    handlerThread = null;
                    handler = null;
                } catch (Throwable ignored) {
                    GDTLogger.e("DnsContext ", ignored);
                }
            }
            strategies.clear();
        } catch (Throwable ignored) {
            GDTLogger.e("DnsContext ", ignored);

        }
    }

    /**
     * 立即执行指定类型的策略
     */
    public void execute(int strategyType) {
        executeDelayed(strategyType, 0L);
    }

    /**
     * The strategy is looked up when the call is made; an unknown type or a missing handler drops
     * the request. The delay is in milliseconds.
     */
    public void executeDelayed(int strategyType, long delayed) {
        if (strategies == null || strategies.isEmpty()) {
            GDTLogger.e("DnsContext no any strategy can be executed！");
            return;
        }
        GDTLogger.i("DnsContext execute type is " + strategyType);
        DnsStrategy strategy = strategies.get(strategyType);
        if (strategy == null) {
            GDTLogger.i("DnsContext strategy is null");
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GDTLogger.i("DnsContext execute strategy " + strategy.getName());
                    try {
                        // Exceptions from the strategy are caught here so one failure does not end
                        // the looper thread.
                        if (!strategy.shouldSkip()) {
                            strategy.execute();
                        }
                    } catch (Throwable e) {
                        GDTLogger.e("DnsContext " + e.getMessage());
                    }
                    // Rescheduling happens whether the run was skipped, failed or succeeded, so
                    // the pre-warm cycle continues while the configured period stays positive.
                    if (strategyType == 2) {
                        schedulePreWarm(DnsContext.this);
                    }
                }
            }, delayed);
        }
    }

    public void executeAll() {
        if (strategies == null || strategies.isEmpty()) {
            GDTLogger.e("DnsContext no any strategy can be executed！");
            return;
        }
        GDTLogger.i("DnsContext executeAll！");
        try {
            Set<Integer> priorities = strategies.keySet();
            // 远程配置configDnsInitDelay，默认0
            int delayValue = GDTADManager.getInstance().getSM().getInteger("configDnsInitDelay", 0);
            for (Integer priority : priorities) {
                executeDelayed(priority, delayValue);
            }
        } catch (Throwable t) {
            GDTLogger.e("DnsContext ", t);
        }
    }

    /**
     * With a configured 60 seconds, the next pre-warm is posted 60000 ms later; 0 or a negative
     * value stops the cycle. The pre-warm strategy's own interval check can still skip that run.
     */
    public static void schedulePreWarm(DnsContext dnsContext) {
        // 远程配置configDnsPreWarmExpValue（秒），默认0表示不再预热
        int dnsPreWarmPeriodValue = GDTADManager.getInstance().getSM().getInteger("configDnsPreWarmExpValue", 0);
        if (dnsPreWarmPeriodValue > 0) {
            dnsContext.executeDelayed(2, dnsPreWarmPeriodValue * 1000L);
        }
    }
}
