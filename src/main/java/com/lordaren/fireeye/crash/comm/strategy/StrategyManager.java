package com.lordaren.fireeye.crash.comm.strategy;

import com.lordaren.fireeye.crash.crashmodule.CrashManager;

/**
 * Holds the crash strategy in force (defaults until the server sends one) and tells the crash
 * module when it changes.
 */
public class StrategyManager {
    private static StrategyManager instance;
    private volatile StrategyBean strategy = new StrategyBean();

    public static synchronized StrategyManager getIntance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    /**
     * A null strategy is ignored.
     */
    public void setStrategy(StrategyBean bean) {
        if (bean == null) {
            return;
        }
        strategy = bean;
        CrashManager manager = CrashManager.getInstance();
        if (manager != null) {
            manager.onStrategyChanged(bean);
        }
    }
}
