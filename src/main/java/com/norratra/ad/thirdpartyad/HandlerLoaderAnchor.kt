package com.norratra.ad.thirdpartyad

/**
 * ClassLoader 锚点，用于通过反射加载三方 Handler 类。
 */
class HandlerLoaderAnchor
