/*
 * Sets up a module that publishes the shared Strategy to the holder and builds a RequestUtils
 * checker bound to this module. init prepares that checker, submits it to the task scheduler, and
 * registers a network callback. When the network becomes available, the callback resubmits the
 * checker, but only while the module is not enabled and the checker is idle. The enabled flag is
 * read and written under a static lock.
 */
package com.tencent.tvkbeacon.module;

import android.content.Context;

import com.tencent.tvkbeacon.base.net.monitor.NetworkMonitor;
import com.tencent.tvkbeacon.base.util.LogUtil;
import com.tencent.tvkbeacon.strategy.RequestUtils;
import com.tencent.tvkbeacon.strategy.Strategy;
import com.tencent.tvkbeacon.strategy.StrategyHolder;
import com.tencent.tvkbeacon.strategy.StrategyConfig;

public class StrategyModule implements BeaconModule {
    /**
     * Static, so the enabled flags of all instances share one monitor.
     */
    private static final Object lock = new Object();
    private boolean enabled = false;
    private StrategyConfig config = StrategyConfig.getInstance();
    private Strategy strategy = Strategy.getInstance();
    private RequestUtils checker;

    public StrategyModule() {
        StrategyHolder.getInstance().setStrategy(this.strategy);
        this.checker = new RequestUtils(this);
    }

    public static RequestUtils getChecker(StrategyModule strategyModule) {
        return strategyModule.checker;
    }

    public static void triggerRegister(StrategyModule strategyModule) {
        strategyModule.registerChecker();
    }

    // Hands the checker to the scheduler unless it is already running.
    private synchronized void registerChecker() {
        if(!this.checker.isRunning()) {
            com.tencent.tvkbeacon.core.task.TaskScheduler.getInstance().submit(this.checker);
        }
    }

    public boolean isEnabled() {
        synchronized(lock) {
            return this.enabled;
        }
    }

    @Override
    public void init(Context context) {
        LogUtil.log("[module] strategy module > TRUE", new Object[0]);
        // The checker is prepared before its first submission to the scheduler.
        this.checker.prepare();
        this.registerChecker();
        NetworkMonitor.register(context, new NetworkMonitor.Callback() {
            @Override
            public void onAvailable() {
                // This is the same monitor that registerChecker takes, and it is reentrant, so the
                // state test and the submission happen under one lock.
                synchronized(StrategyModule.this) {
                    // Once something sets enabled to true, network events stop resubmitting the
                    // checker.
                    if((!StrategyModule.this.isEnabled()) && (!StrategyModule.getChecker(StrategyModule.this).isRunning())) {
                        StrategyModule.triggerRegister(StrategyModule.this);
                    }
                }
            }

            @Override
            public void onUnavailable() {
            }
        });
    }

    public StrategyConfig getConfig() {
        return this.config;
    }

    public void setEnabled(boolean enabled) {
        // Shares the lock with isEnabled, so later reads see this value.
        synchronized(lock) {
            this.enabled = enabled;
        }
    }

    public Strategy getStrategy() {
        return this.strategy;
    }
}
