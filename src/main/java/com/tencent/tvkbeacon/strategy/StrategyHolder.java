package com.tencent.tvkbeacon.strategy;

/**
 * Hands the strategy in force to the report side.
 */
public final class StrategyHolder {
    private static final StrategyHolder INSTANCE = new StrategyHolder();
    private volatile Strategy strategy;

    public static StrategyHolder getInstance() {
        return INSTANCE;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public Strategy getStrategy() {
        return strategy;
    }
}
