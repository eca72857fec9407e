package com.norratra.ad.base.proxy

/**
 * 代理标志
 */
public interface Proxiable
