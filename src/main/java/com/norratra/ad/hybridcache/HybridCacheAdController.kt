package com.norratra.ad.hybridcache

import com.norratra.ad.core.LoadAdParams

/**
 * 混合缓存广告请求逻辑处理
 *
 */
public interface HybridCacheAdController {

    /**
     * 加载
     */
    public fun loadAd2(params: LoadAdParams?)

    /**
     * 预加载
     */
    public fun preloadAd2(params: LoadAdParams?)
}
