package com.qq.e.comm.plugin.tangramsplash.cache;

public class SplashOrderManager {
    public static com.qq.e.comm.plugin.tangramsplash.cache.SplashOrderManager getInstance() { return null; }
    public void rankOrders(java.util.List<com.qq.e.comm.plugin.base.ad.model.AdData> p0) {}
}
