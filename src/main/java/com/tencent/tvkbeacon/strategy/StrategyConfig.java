package com.tencent.tvkbeacon.strategy;

/**
 * Where the strategy is fetched from (the setting; null means no fetch).
 */
public final class StrategyConfig {
    private static final StrategyConfig INSTANCE = new StrategyConfig();
    private volatile String strategyUrl;

    public static StrategyConfig getInstance() {
        return INSTANCE;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String url) {
        this.strategyUrl = url;
    }
}
