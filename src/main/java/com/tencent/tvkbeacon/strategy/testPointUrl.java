package com.tencent.tvkbeacon.strategy;

/**
 * Where the strategy is fetched from (the setting; null means no fetch).
 */
public final class testPointUrl {
    private static final testPointUrl INSTANCE = new testPointUrl();
    private volatile String strategyUrl;

    public static testPointUrl getInstance() {
        return INSTANCE;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String url) {
        this.strategyUrl = url;
    }
}
