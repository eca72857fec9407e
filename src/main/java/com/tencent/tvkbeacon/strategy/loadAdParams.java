package com.tencent.tvkbeacon.strategy;

/**
 * Hands the strategy in force to the report side.
 */
public final class loadAdParams {
    private static final loadAdParams INSTANCE = new loadAdParams();
    private volatile Strategy strategy;

    public static loadAdParams getInstance() {
        return INSTANCE;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public Strategy getStrategy() {
        return strategy;
    }
}
